/*
 * Loads the native plan kernel, prepares the plan directory it reads, and wraps kernel searches
 * and version output in static methods. initialize loads the library, copies bundled plans from
 * assets when no external directory is configured, picks and checks the plan directory, then
 * starts the kernel. The version text and the update steps read the static fields it sets. Plan
 * updates run in two calls around initialize: updateFirstPart moves directories before the library
 * is loaded, and updateSecondPart confirms afterwards, with a "starttest" marker file carrying the
 * state between them. findSimilarLocations and nearbySearch read results from the kernel's shared
 * search objects right after starting a search.
 */
package de.talnolor.data.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import de.talnolor.android.JNICallback;
import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.jni.HLibTalnolorKernel;
import de.talnolor.jni.HLibKernelStationBoard;
import de.talnolor.jni.HLibLocation;
import de.talnolor.jni.HLibNGramSearch;
import de.talnolor.jni.HLibNearSearch;
import de.talnolor.jni.HLibString;
import de.talnolor.utils.GeoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Static class handling the offline plan kernel
 */
public class PlanKernel
{

    /**
     * Set only after HLibTalnolorKernel.initialize succeeds. A failed attempt leaves it false, so the
     * next initialize call repeats the whole sequence.
     */
    public static boolean initialized = false;
    /**
     * Directory the kernel is pointed at; null when the chosen directory failed isPlanDirValid.
     */
    private static String planDir;
    /**
     * Size of the planb file: -2 until a successful initialize, -1 if reading the size threw,
     * otherwise the value of File.length.
     */
    private static long planbLength = -2;
    /**
     * Set once the native library is loaded, even if plan setup fails later; from then on
     * updateFirstPart returns 2 instead of moving directories.
     */
    private static boolean kernelLoaded = false;

    public static synchronized boolean initialize(Context context)
    {
        // After a successful start, later calls only pass the current language to the kernel.
        if (!initialized)
        {

            // The library must be loaded before any HLib call below. A build without the kernel
            // has no plans: the kernel stays uninitialized.
            try {
                System.loadLibrary("talnolor");
            } catch (UnsatisfiedLinkError e) {
                return false;
            }

            JNICallback.setAppContext(context);

            kernelLoaded = true;

            // Assets are copied before the directory is chosen, so on first start the internal
            // directory already holds plan data when isPlanDirValid checks it.
            copyPlansFromAssets(context);
            selectPlanDir(context);

            // Without a valid directory no kernel call is made and false is returned, with no log
            // entry.
            if (planDir != null && new File(planDir).exists())
            {
                HLibTalnolorKernel.setPlanDirectory(planDir);
                HLibTalnolorKernel.setMode(2);

                boolean success = HLibTalnolorKernel.initialize(getLanguageIndex(context), AppFeatureConfig.getInstance().usesOfflineStationsOnly());
                if (success)
                {
                    initialized = true;

                    // Marks "initialized, size unknown" in case reading the file size throws
                    // below; the reduced version text shows this value.
                    planbLength = -1;

                    HLibKernelStationBoard.init();

                    try
                    {
                        planbLength = new File(planDir, "planb").length();
                    }
                    catch (Exception e)
                    {; }

                } else
                {
                    Log.e("TalnolorKernel", "Error initializing Kernel: " + HLibTalnolorKernel.getLastError());
                }
            }
        } else
        {
            HLibTalnolorKernel.setLanguage(getLanguageIndex(context));
        }

        return initialized;
    }
    /**
	 * selects the configured offline plan dir or else the internal one<br>
	 * the plan dir is null if the selected dir has no valid data in it
	 */
    private static void selectPlanDir(Context context)
    {
        String newDir;
        // A configured external directory wins even when it holds no plans. The internal directory
        // is not used as a fallback then, and planDir becomes null.
        if (hasOfflinePlanDir())
        {
            newDir = getOfflinePlanDir();
        } else
        {
            newDir = getInternalPlanDir(context);
        }

        if (!isPlanDirValid(newDir))
        {
            newDir = null;
        }

        PlanKernel.planDir = newDir;
    }

    /**
	 * return true if this dir contains valid plan data
	 */
    private static boolean isPlanDirValid(String dirPath)
    {
        boolean dirIsOK = false;

        if (dirPath != null)
        {
            File dir = new File(dirPath);

            // A directory counts as plan data when it contains an entry named planb or, failing
            // that, pooldir. Only exists is checked, so either entry may be a file or a directory.
            if (dir.isDirectory())
            {
                File pooldir = new File(dir.getAbsolutePath() + File.separator + "planb");
                if (pooldir.exists())
                {
                    dirIsOK = true;
                } else
                {
                    pooldir = new File(dir.getAbsolutePath() + File.separator + "pooldir");
                    if (pooldir.exists())
                    {
                        dirIsOK = true;
                    }
                }
            }
        }

        return dirIsOK;
    }

    /**
	 * copy plan data from assets to internal storage<br>
	 * sets planReedy to true, if plandata is ready
	 */
    private static boolean copyPlansFromAssets(Context c)
    {
        boolean planReedy = false;

        // Only the internal directory is filled from assets; with an external directory configured
        // nothing is copied and false is returned.
        if (!hasOfflinePlanDir())
        {
            String targetlocation = getInternalPlanDir(c);
            try
            {
                // The copy runs only when the target directory does not exist yet, so an existing
                // internal directory is never overwritten.
                if (!new File(targetlocation).exists())
                {
                    new File(targetlocation).mkdirs();
                    copyAssets(c, "included-plan", targetlocation);
                }

                planReedy = true;

            } catch (IOException e)
            {
                Log.e("TalnolorKernel", "copyPlansFromAssets: " + Log.getStackTraceString(e));
            }

        }

        return planReedy;
    }

    /**
	 * copy a plandata directory from assets to the internal storage
	 *
	 * @param c context
	 * @param path source directory in assets
	 * @param location destination in internal storage
	 * @throws IOException
	 */
    private static void copyAssets(Context c, String path, String location)
    throws IOException
    {
        AssetManager assetManager = c.getAssets();

        String[] assets = assetManager.list(path);

        for (String element : assets)
        {
            String source = path + File.separator + element;
            // location must end with a separator because the element name is appended directly;
            // getInternalPlanDir and the recursive call below both supply one.
            String dest = location + element;
            String[] elementList = assetManager.list(source);
            // AssetManager.list gives an empty array for a file, so an empty listing is taken as a
            // file; an empty asset directory is handled the same way.
            if (elementList == null || elementList.length <= 0)
            {
                // asset element is a file => copy it

                new File(dest).createNewFile();

                InputStream in = assetManager.open(source);
                OutputStream out = new FileOutputStream(dest);

                // Transfer bytes from in to out
                byte[] buf = new byte[65535];
                int len;
                // Copies in chunks of up to 65535 bytes until read no longer returns a positive
                // count.
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
            } else
            {
                // asset element is a directory

                // create locationspart of destination
                new File(dest).mkdirs();

                // The trailing separator lets the recursive call append element names directly.
                if (!dest.endsWith(File.separator))
                {
                    dest += File.separator;
                }

                // recursive copy of source direktory
                copyAssets(c, source, dest);
            }
        }
    }

    /**
	 * check if an offline plan dir is configured
	 */
    private static boolean hasOfflinePlanDir()
    {
        return getOfflinePlanDir() != null;
    }

    /**
	 * internal storage plan dir gets used, if no dir is configured
	 */
    private static String getInternalPlanDir(Context context)
    {
        // The path always ends with a separator, for example <filesDir>/included-plan/, which
        // copyAssets relies on.
        return context.getFilesDir() + File.separator + "included-plan" + File.separator;
    }

    /**
	 * returns a path if preinstalled plandata should be used, null if not
	 */
    private static String getOfflinePlanDir()
    {
        // An empty or missing OFFLINE_PLAN_DIR setting means no external directory. Otherwise the
        // value is taken relative to the external storage root and gets a trailing separator. The
        // new and old directory getters below follow the same pattern.
        return AppFeatureConfig.getInstance().getString("OFFLINE_PLAN_DIR", "").length() == 0 ? null
            : Environment.getExternalStorageDirectory()
            + File.separator
            + AppFeatureConfig.getInstance().getStringValue(
            "OFFLINE_PLAN_DIR")
            + File.separator;
    }

    private static String getNewPlanDir()
    {
        // Directory where updateFirstPart looks for a downloaded update.
        return AppFeatureConfig.getInstance().getString("OFFLINE_PLAN_DIR_NEW", "").length() == 0 ? null
            : Environment.getExternalStorageDirectory()
            + File.separator
            + AppFeatureConfig.getInstance().getStringValue(
            "OFFLINE_PLAN_DIR_NEW")
            + File.separator;
    }

    private static String getOldPlanDir()
    {
        // Directory holding the previous plan data, kept for rollback until updateSecondPart
        // deletes it.
        return AppFeatureConfig.getInstance().getString("OFFLINE_PLAN_DIR_OLD", "").length() == 0 ? null
            : Environment.getExternalStorageDirectory()
            + File.separator
            + AppFeatureConfig.getInstance().getStringValue(
            "OFFLINE_PLAN_DIR_OLD")
            + File.separator;
    }

    /**
	 * deletes the internal plan dir with all its files, unless the kernel is initialized
	 *
	 * @return true if the kernel is initialized or the dir was deleted
	 */
    public static boolean deleteInternalPlans(Context c)
    {
        if (initialized)
        {
            return true;
        }

        File dir = new File(getInternalPlanDir(c));

        return deleteRecursive(dir);
    }

    /**
	 * delete all files recursive starting on given dir
	 */
    private static boolean deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
        {
            // The first failed deletion stops the walk and returns false, leaving the remaining
            // entries and the directory itself in place.
            for (String f : fileOrDirectory.list())
            {
                boolean deleted = deleteRecursive(new File(fileOrDirectory, f));
                if (!deleted)
                {
                    return deleted;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
	 * @return language index for HLibTalnolorKernel.setLanguage(int)
	 */
    public static int getLanguageIndex(Context context)
    {
        // These indices are passed to HLibTalnolorKernel.setLanguage. An unknown or missing code
        // gives 0, the same as "de".
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("de", 0);
        map.put("en", 1);
        map.put("fr", 2);
        map.put("it", 3);
        map.put("da", 4);
        map.put("pl", 5);
        map.put("nl", 6);
        map.put("es", 7);
        map.put("hu", 8);
        map.put("sv", 9);
        map.put("tr", 10);
        map.put("ga", 11);
        map.put("nb", 12);

        // The language code comes from a string resource, not from the device locale.
        String lang = context.getResources().getString(R.string.haf_config_language_key2);
        if (map.containsKey(lang))
        {
            return map.get(lang);
        } else
        {
            // default value if no other language was found
            return 0;
        }
    }

    /**
	 * Searches locations matching the number or name of the given location
	 *
	 * @param loc location to search for
	 * @param mapType type of the searched locations
	 * @param maxResults maximum number of results, -1 for 30
	 * @return locations
	 */
    public static synchronized Vector<Location2> findSimilarLocations(Location2 loc,
                                                                      int mapType, boolean ignoreCase, int maxResults)
    {

        Vector<Location2> result = new Vector<Location2>();

        // Maps the location type to the type the n-gram search takes: mapType 2 gives 1, mapType 7
        // gives 2, and any other value gives 0.
        int type = 0;

        int ty = mapType;
        switch (ty)
        {
            case 2:
                type = 1;
                break;
            case 7:
                type = 2;
                break;
        }

        // A nonzero station number is searched as its decimal string, so 12345 becomes "12345";
        // otherwise the name is the search token.
        HLibString token = HLibConverter.toLibString(loc.getNumber() != 0 ? String
                .valueOf(loc.getNumber()) : loc.getName());

        // With ignoreCase false the full search runs directly. With ignoreCase true, trySearch
        // runs first and the full search runs only when trySearch returns false. Both fill the
        // shared result list read below.
        if (!ignoreCase || !HLibNGramSearch.trySearch(token, type))
        {
            HLibNGramSearch.search(token, type);
        }
        // The token is released right after the search; the results are read from HLibNGramSearch
        // itself.
        token.release();

        int max = maxResults;

        if (maxResults == -1)
        {
            max = 30;
        }

        // Results are capped at max: 45 matches with maxResults -1 give 30 locations. A maxResults
        // of 0, or any negative value other than -1, gives an empty vector because the loop bound
        // is not positive.
        int cnt = Math.min(HLibNGramSearch.getResultCount(), max);

        for (int i = 0; i < cnt; i++)
        {
            HLibLocation m = HLibNGramSearch.getResult(i);
            result.add(HLibConverter.toStationLocation(m));
            m.release();
        }

        return result;
    }

    public static String getVersionInfo(Context context)
    {
        // Without offline data the version info is an empty string.
        if (!AppFeatureConfig.getInstance().usesOfflineData())
        {
            return "";
        } else
        {

            return buildVersionText(AppFeatureConfig.getInstance().usesOfflineStationsOnly(), context);
        }
    }

    /**
     * Builds a suffix from plan info fields 4, 5 and 6 for the given plan. A "1" in field 4 adds
     * i, a "1" in field 5 adds v, and any value but "0" in field 6 adds b followed by that value.
     * For example, "1", "0" and "3" give ".ib3". If nothing applies, the result is empty with no
     * dot.
     */
    public static String getFlagsSuffix(int index)
    {
        String but = "";

        String nv = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(4, index));

        if (nv.equals("1"))
        {
            but += "i";
        }

        nv = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(5, index));

        if (nv.equals("1"))
        {
            but += "v";
        }

        nv = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(6, index));

        if (!nv.equals("0"))
        {
            but += "b" + nv;
        }

        if (!but.isEmpty())
        {
            but = "." + but;
        }

        return but;
    }

    private static String buildVersionText(boolean reducedInfo, Context context)
    {

        StringBuilder r = new StringBuilder();

        // The text mixes HTML bold tags with plain newlines.
        r.append("<b>").append(context.getString(R.string.haf_core_offline_data)).append("</b>\n");

        // Before a successful initialize, only the heading and the plan-missing message are
        // produced.
        if (initialized)
        {
            String v = HLibConverter.toJavaString(HLibTalnolorKernel.getVersion());
            if (!v.isEmpty())
            {
                r.append(context.getString(R.string.haf_core_version_kernel)).append(":\n").append("V").append(v);
            }
            r.append("\n\n");
            r.append(context.getString(R.string.haf_core_plan_dir)).append(":\n").append(planDir).append("\n");

            // Reduced mode shows only the planb size. Since initialized is true here, the size is
            // either -1, if reading it threw, or the file length.
            if (reducedInfo)
            {
                r.append("planb: ").append(getPlanbLength());
            } else
            {

                // Adds one block per plan the kernel reports. The data release range appears only
                // when both its start and its end are non-empty, and each block ends with the
                // flags suffix.
                for (int i = 0; i < HLibTalnolorKernel.getPlanCount(); ++i)
                {
                    r.append("\n");

                    v = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(0, i));

                    if (!v.isEmpty())
                    {
                        r.append(context.getString(R.string.haf_core_version_pool)).append(":\n").append(v).append("\n");
                    }

                    v = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(1, i));

                    if (!v.isEmpty())
                    {
                        r.append(context.getString(R.string.haf_core_version_schedule_duration)).append(":\n").append(v).append("\n");
                    }

                    String fdp = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(2, i));
                    String tdp = HLibConverter.toJavaString(HLibTalnolorKernel.getPlanInfo(3, i));
                    if (!fdp.isEmpty() && !tdp.isEmpty())
                    {
                        r.append(context.getString(R.string.haf_core_version_data_release)).append(":\n").append(fdp).append(" - ").append(tdp);
                    }

                    r.append(getFlagsSuffix(i)).append("\n");
                }
            }
        } else
        {
            r.append(context.getString(R.string.haf_core_plan_missing));
        }

        return r.toString();
    }

    private static long getPlanbLength()
    {
        return planbLength;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    @NonNull
    private static Vector<Location2> nearbySearch(long xCoord, long yCoord, int goAroundDistance, int maxResults)
    {
        Vector<Location2> result = new Vector<Location2>();

        // The result count is capped at maxResults, and each location gets the flags the search
        // reports for the same index.
        if (HLibNearSearch.search(xCoord, yCoord, goAroundDistance))
        {
            int items = HLibNearSearch.getResultCount();
            for (int i = 0; i < items && i < maxResults; ++i)
            {
                HLibLocation stop = HLibNearSearch.getResult(i);
                Location2 new_stop = HLibConverter.toStationLocation(stop);
                int flags = HLibNearSearch.getFlags(i);
                new_stop.setFlags(flags);
                stop.release();

                result.addElement(new_stop);
            }
        }
        // reset runs whether or not search returned true.
        HLibNearSearch.reset();

        return result;
    }

    public static Vector<Location2> findNearby(Location2 stop)
    {
        // Searches around the stop with distance 30000 and at most 50 results.
        return nearbySearch(stop.getXCoord(), stop.getYCoord(), 30000, 50);
    }

    public static Vector<Location2> findBetween(GeoPoint p1, GeoPoint p2)
    {
        long lastCX = p1.getLongitudeE6();
        long lastFX = p2.getLongitudeE6();
        long centerX;
        // Only when p1 has a positive and p2 a negative longitude more than 180 degrees apart,
        // 360 degrees (360000000 in E6) is added or subtracted before halving. For example,
        // 170000000 and -175000000 give (170000000 - 175000000 + 360000000) / 2 = 177500000.
        if (lastCX > 0 && lastFX < 0 && lastCX - lastFX > 180000000)
        {
            // For the other branch, 175000000 and -170000000 give (175000000 - 170000000 -
            // 360000000) / 2 = -177500000, again on the short arc across the 180 degree meridian.
            centerX = lastCX < -lastFX ? (lastCX + lastFX + 360000000) / 2 : (lastCX + lastFX - 360000000) / 2;
        } else
        {
            centerX = (lastCX + lastFX) / 2;
        }
        long centerY = (p1.getLatitudeE6() + p2.getLatitudeE6()) / 2;
        // The search circle is centered on the midpoint, uses half the distance between the points
        // as its radius, and returns up to 1000 results.
        int m = GeoUtils.getDistance(p1, p2) / 2;

        return nearbySearch(centerX, centerY, m, 1000);
    }

    /**
	 * @return 2 if the kernel is loaded and a restart is needed, 1 on failure, 0 otherwise
	 */
    public static int updateFirstPart()
    {
        // Three configured directories form the update cycle: datadir is the live plan data,
        // updatedir a downloaded update, and rollbackdir the previous data. If any of them is not
        // configured, nothing happens and 0 is returned.
        String datadir = getOfflinePlanDir();
        String updatedir = getNewPlanDir();
        String rollbackdir = getOldPlanDir();

        if (datadir == null || updatedir == null || rollbackdir == null)
        {
            return 0;
        }
        int result = 0;
        Log.i("update", "---update first part begin");
        Log.i("update", "checking for problem");
        // A starttest marker in the live data means the last installed update was never confirmed
        // by updateSecondPart, so the previous data is restored. If the library is already loaded,
        // 2 is returned before any file is touched.
        if (new File(datadir, "starttest").exists())
        {
            Log.i("update", "starttest found");
            if (kernelLoaded)
            {
                Log.i("update", "talnolor loaded, restart");
                restartTalnolor();
                return 2;
            }
            Log.i("update", "rollback");

            // If an update is waiting in updatedir, the unconfirmed data is deleted. Otherwise it
            // is moved back to updatedir, still carrying its starttest marker.
            if (new File(updatedir).exists())
            {
                Log.i("update", updatedir + " exists, delete plandata dir " + datadir);
                if (!deleteRecursive(new File(datadir)))
                {

                    Log.i("update", "fail!!!!!");
                    return 1;
                }
            } else
            {
                Log.i("update", "move " + datadir + " to " + updatedir);
                if (!new File(datadir).renameTo(new File(updatedir)))
                {
                    Log.i("update", "fail!!!!!");
                    return 1;
                }
            }

            Log.i("update", "check for old plandata");
            // The old data moves back into place; if rollbackdir is absent, datadir is left
            // missing after the steps above.
            if (new File(rollbackdir).exists())
            {
                Log.i("update", "move " + rollbackdir + " to " + datadir);
                if (!new File(rollbackdir).renameTo(new File(datadir)))
                {
                    Log.i("update", "fail!!!!!");
                    return 1;
                }

            }
        }
        Log.i("update", "checking for updates");
        // An update is installed only when it has a finish marker and no starttest marker. A
        // rolled-back update still carries starttest, so it is not installed again.
        if (new File(updatedir, "finish").exists() && !new File(updatedir, "starttest").exists())
        {
            Log.i("update", "new update found");
            if (kernelLoaded)
            {
                Log.i("update", "talnolor loaded, restart");
                restartTalnolor();
                return 2;
            }
            Log.i("update", "install update");

            // Order matters: the old rollback copy is removed first, then the live data becomes
            // the rollback copy, and only then the update becomes the live data. Each failed step
            // returns 1 and leaves the directories as far as the steps got.
            if (new File(rollbackdir).exists())
            {
                Log.i("update", "old dir found, delete");
                if (!deleteRecursive(new File(rollbackdir)))
                {

                    Log.i("update", "fail!!!!!");
                    return 1;
                }
            }

            if (new File(datadir).exists())
            {
                Log.i("update", "move " + datadir + " to " + rollbackdir);
                if (!new File(datadir).renameTo(new File(rollbackdir)))
                {

                    Log.i("update", "fail!!!!!");
                    return 1;
                }
            }

            Log.i("update", "move " + updatedir + " to " + datadir);
            if (!new File(updatedir).renameTo(new File(datadir)))
            {
                Log.i("update", "fail!!!!!");
                return 1;
            }
            try
            {
                Log.i("update", "createfile starttest");
                // The new starttest marker makes the next updateFirstPart roll back unless
                // updateSecondPart deletes it first. createNewFile returning false, as when the
                // marker already exists, counts as failure.
                if (!new File(datadir, "starttest").createNewFile())
                {

                    Log.i("update", "fail!!!!!");
                    return 1;
                }
            } catch (Exception e)
            {
                Log.i("update", "Exception " + e.getMessage());

                return 1;
            }

        }

        Log.i("update", "---update first part end");
        return result;
    }

    private static void restartTalnolor()
    {
    }

    /**
	 * @return 0 when done, 1 on failure, 2 if a restart is needed, 3 if the kernel is not initialized
	 */
    public static int updateSecondPart()
    {
        String datadir = getOfflinePlanDir();
        String rollbackdir = getOldPlanDir();

        if (datadir == null || rollbackdir == null)
        {
            return 0;
        }
        int result = 0;
        Log.i("update", "---update second part begin");

        Log.i("update", "checking for starttest");
        // Reads initialized, so the answer depends on whether initialize has run. A starttest
        // marker with a started kernel confirms the update by deleting the marker and the rollback
        // copy.
        if (new File(datadir, "starttest").exists())
        {
            Log.i("update", "starttest found");
            if (initialized)
            {
                Log.i("update", "talnolor is running, cleanup");
                // The marker is deleted first; if deleting rollbackdir then fails, 1 is returned
                // with the marker already gone.
                if (!new File(datadir, "starttest").delete())
                {
                    Log.i("update", "fail!!!!!");
                    return 1;
                } else if (new File(rollbackdir).exists() && !deleteRecursive(new File(rollbackdir)))
                {

                    Log.i("update", "fail!!!!!");
                    return 1;
                }
            } else
            {
                Log.i("update", "talnolor not initialized, trigger restart");
                return 2;
            }
        } else if (!initialized)
        {
            Log.i("update", "talnolor not initialized");
            return 3;
        }
        Log.i("update", "---update second part end");
        return result;
    }

    public static boolean isOfflineReady()
    {
        String datadir = getOfflinePlanDir();
        String updatedir = getNewPlanDir();
        String rollbackdir = getOldPlanDir();

        // True only when all three update directories are configured; whether they exist on disk
        // is not checked.
        return datadir != null && updatedir != null && rollbackdir != null;
    }
}
