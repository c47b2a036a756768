package co.tallato.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.Gson;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.MatrixCursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encrypted cache of the user's passes, keyed by the account's OAuth token, so passes can be shown
 * and used offline. It also keeps the recent set (the passes last shown as a ticket), the visual
 * pass templates of the passes' V3 templates and the V3 animation images.
 */
public class PassCacheDatabaseManager extends SQLiteOpenHelper {
    private static final String TAG = PassCacheDatabaseManager.class.getSimpleName();

    private static final String DATABASE_NAME = ".d";

    private static final int DATABASE_VERSION = TallatoSDK.getDbVersion();

    private static final String CACHED_PASSES_TABLE = "CachedPasses";
    private static final String RECENT_PASSES_TABLE = "RecentPasses";
    private static final String PASS_UUID = "uuid";
    private static final String PASS_LOCKED = "locked";
    private static final String PASS_DATA = "pass_data";

    private static final String VISUAL_PASS_TEMPLATES_TABLE = "VisualPassTemplates";
    private static final String TEMPLATE_UUID = "uuid";
    private static final String TEMPLATE_DATA = "template_data";

    private static final String ANIMATION_IMAGES_TABLE = "AnimationImages";
    private static final String IMAGE_UUID = "uuid";
    private static final String IMAGE_DATA = "image_data";

    /**
     * A pass is stored as its Gson form (TallatoSDK.getGson()), so local changes such as an offline
     * activation are kept. ON CONFLICT REPLACE makes every insert an upsert by uuid.
     */
    private static final String CREATE_CACHED_PASSES_TABLE = "create table if not exists " + CACHED_PASSES_TABLE
            + " (" + PASS_UUID + " TEXT PRIMARY KEY NOT NULL"
            + "," + PASS_LOCKED + " INTEGER"
            + "," + PASS_DATA + " TEXT"
            + "," + "UNIQUE (" + PASS_UUID + ") ON CONFLICT REPLACE"
            + ");";

    private static final String CREATE_RECENT_PASSES_TABLE = "create table if not exists " + RECENT_PASSES_TABLE
            + " (" + PASS_UUID + " TEXT PRIMARY KEY NOT NULL"
            + "," + PASS_DATA + " TEXT"
            + "," + "UNIQUE (" + PASS_UUID + ") ON CONFLICT REPLACE"
            + ");";

    private static final String CREATE_VISUAL_PASS_TEMPLATES_TABLE = "create table if not exists " + VISUAL_PASS_TEMPLATES_TABLE
            + " (" + TEMPLATE_UUID + " TEXT PRIMARY KEY NOT NULL"
            + "," + TEMPLATE_DATA + " TEXT"
            + "," + "UNIQUE (" + TEMPLATE_UUID + ") ON CONFLICT REPLACE"
            + ");";

    private static final String CREATE_ANIMATION_IMAGES_TABLE = "create table if not exists " + ANIMATION_IMAGES_TABLE
            + " (" + IMAGE_UUID + " TEXT PRIMARY KEY NOT NULL"
            + "," + IMAGE_DATA + " TEXT"
            + "," + "UNIQUE (" + IMAGE_UUID + ") ON CONFLICT REPLACE"
            + ");";

    private static PassCacheDatabaseManager _mDatabaseManager = null;

    /**
     * Shared by every caller and refreshed by each getInstance call.
     */
    private static String oauth_token = null;

    public static PassCacheDatabaseManager getInstance(Context ctx) {
        if (_mDatabaseManager == null) {
            SQLiteDatabase.loadLibs(ctx);
            _mDatabaseManager = new PassCacheDatabaseManager(ctx);
        }
        oauth_token = UserAccountDatabaseManager.getInstance(ctx).getAuthToken();
        return _mDatabaseManager;
    }

    private PassCacheDatabaseManager(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CACHED_PASSES_TABLE);
        db.execSQL(CREATE_RECENT_PASSES_TABLE);
        db.execSQL(CREATE_VISUAL_PASS_TEMPLATES_TABLE);
        db.execSQL(CREATE_ANIMATION_IMAGES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //region Passes

    /**
     * The passes stored on this device (locked to this app installation) that are still usable at
     * currentTime, that is whose status is neither EXPIRED nor USES_GONE: the local passes callers
     * show beside the cloud ones.
     */
    public ArrayList<Pass> getAllCachedPasses(Calendar currentTime) {
        ArrayList<Pass> passes = new ArrayList<>();
        String installation = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID();
        for (Pass pass : readPasses(CACHED_PASSES_TABLE, null, null)) {
            String status = pass.getStatus(currentTime);
            if (!installation.isEmpty() && installation.equals(pass.getLockedToDeviceAppInstallationId())
                    && !status.equals("EXPIRED") && !status.equals("USES_GONE")) {
                passes.add(pass);
            }
        }
        return passes;
    }

    /**
     * The cached passes that are in use (status USING) at currentTime.
     */
    public ArrayList<Pass> getActivePasses(Calendar currentTime) {
        ArrayList<Pass> passes = new ArrayList<>();
        for (Pass pass : readPasses(CACHED_PASSES_TABLE, null, null)) {
            if (pass.getStatus(currentTime).equals("USING")) {
                passes.add(pass);
            }
        }
        return passes;
    }

    /**
     * Each pass is replaced by its cached copy with the same uuid, or by null when the cache has
     * none, so callers can tell that a pass is missing.
     */
    public Passes updatePassesFromCache(Passes passes) {
        ArrayList<Pass> updated = new ArrayList<>();
        for (Pass pass : passes.getPasses()) {
            updated.add(pass == null ? null : getCachedPass(pass.getUuid()));
        }
        ArrayList<Pass> updatedLocked = new ArrayList<>();
        for (Pass pass : passes.getLockedPasses()) {
            updatedLocked.add(pass == null ? null : getCachedPass(pass.getUuid()));
        }
        return new Passes(updated, updatedLocked);
    }

    /**
     * Stores one pass, replacing its cached copy.
     */
    public boolean save(Pass pass) {
        return insertPass(CACHED_PASSES_TABLE, pass, isCachedAsLocked(pass.getUuid()));
    }

    /**
     * Makes these passes the recent set, the passes last shown as a ticket.
     */
    public boolean save(Passes passes) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        db.delete(RECENT_PASSES_TABLE, null, null);
        boolean saved = true;
        for (Pass pass : passes.getPasses()) {
            saved &= insertPass(RECENT_PASSES_TABLE, pass, false);
        }
        return saved;
    }

    /**
     * Adds one pass to the recent set, replacing an earlier copy of it.
     */
    public boolean saveRecentPass(Pass pass) {
        return insertPass(RECENT_PASSES_TABLE, pass, false);
    }

    public Passes getRecentPasses() {
        return new Passes(readPasses(RECENT_PASSES_TABLE, null, null), null);
    }

    /**
     * Stores the passes of the response (data.passes and data.locked_passes), each replacing its
     * cached copy, and returns them. Other cached passes stay.
     */
    public Passes parseJsonResponseAndSaveWithDBClear(JsonResponse response) throws JSONException, IOException {
        Passes passes = new Passes(response.getData());
        savePasses(passes);
        saveAssets(response.getData(), passes);
        return passes;
    }

    /**
     * For a response with all the user's passes: cached passes the response no longer has are
     * removed, and the others are stored as in parseJsonResponseAndSaveWithDBClear(response), except
     * that a pass in use (USING) in cachedPasses that the response does not show in use keeps its
     * cached copy: that activation was made on this device and has not reached the server yet.
     */
    public Passes parseJsonResponseAndSaveWithDBClear(JsonResponse response, ArrayList<Pass> cachedPasses) throws JSONException, IOException {
        Passes passes = new Passes(response.getData());
        ArrayList<Pass> all = new ArrayList<>(passes.getPasses());
        all.addAll(passes.getLockedPasses());
        Calendar now = Calendar.getInstance();
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        for (Pass cached : cachedPasses) {
            Pass answered = null;
            for (Pass pass : all) {
                if (pass.getUuid().equals(cached.getUuid())) {
                    answered = pass;
                }
            }
            if (answered == null) {
                db.delete(CACHED_PASSES_TABLE, PASS_UUID + "=?", new String[]{cached.getUuid()});
            } else if (cached.getStatus(now).equals("USING") && !answered.getStatus(now).equals("USING")) {
                int index = passes.getPasses().indexOf(answered);
                if (index >= 0) {
                    passes.getPasses().set(index, cached);
                } else {
                    int lockedIndex = passes.getLockedPasses().indexOf(answered);
                    if (lockedIndex >= 0) {
                        passes.getLockedPasses().set(lockedIndex, cached);
                    }
                }
            }
        }
        savePasses(passes);
        saveAssets(response.getData(), passes);
        return passes;
    }

    /**
     * Adds the passes of the response (such as those of a new order) to the cache.
     */
    public Passes parseJsonResponseAndSaveWithoutDBClear(JsonResponse response) throws JSONException, IOException {
        Passes passes = new Passes(response.getData());
        savePasses(passes);
        saveAssets(response.getData(), passes);
        return passes;
    }

    private void savePasses(Passes passes) {
        for (Pass pass : passes.getPasses()) {
            insertPass(CACHED_PASSES_TABLE, pass, false);
        }
        for (Pass pass : passes.getLockedPasses()) {
            insertPass(CACHED_PASSES_TABLE, pass, true);
        }
    }

    private boolean insertPass(String table, Pass pass, boolean locked) {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        ContentValues values = new ContentValues();
        values.put(PASS_UUID, pass.getUuid());
        if (table.equals(CACHED_PASSES_TABLE)) {
            values.put(PASS_LOCKED, locked ? 1 : 0);
        }
        values.put(PASS_DATA, TallatoSDK.getGson().toJson(pass, Pass.class));
        return db.insert(table, null, values) != -1;
    }

    private Pass getCachedPass(String uuid) {
        ArrayList<Pass> passes = readPasses(CACHED_PASSES_TABLE, PASS_UUID + "=?", new String[]{uuid});
        return passes.isEmpty() ? null : passes.get(0);
    }

    private boolean isCachedAsLocked(String uuid) {
        Cursor cursor = _mDatabaseManager.getReadableDatabase(oauth_token).query(CACHED_PASSES_TABLE,
                new String[]{PASS_LOCKED}, PASS_UUID + "=?", new String[]{uuid}, null, null, null);
        boolean locked = cursor.moveToFirst() && cursor.getInt(0) == 1;
        cursor.close();
        return locked;
    }

    private ArrayList<Pass> readPasses(String table, String selection, String[] selectionArgs) {
        ArrayList<Pass> passes = new ArrayList<>();
        Gson gson = TallatoSDK.getGson();
        Cursor cursor = _mDatabaseManager.getReadableDatabase(oauth_token).query(table,
                new String[]{PASS_DATA}, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            passes.add(gson.fromJson(cursor.getString(0), Pass.class));
        }
        cursor.close();
        return passes;
    }

    //endregion

    //region V3 templates and animation images

    /**
     * The V3 templates of the events of the cached pass with this uuid (empty when the pass is not
     * cached).
     */
    public ArrayList<V3template> getV3template(String passUuid) {
        ArrayList<V3template> templates = new ArrayList<>();
        Pass pass = getCachedPass(passUuid);
        if (pass != null) {
            for (PassEvent passEvent : pass.getPassEvents()) {
                if (passEvent.getEvent() != null && passEvent.getEvent().getV3Templates() != null) {
                    templates.addAll(passEvent.getEvent().getV3Templates());
                }
            }
        }
        return templates;
    }

    /**
     * The cached visual pass template with this uuid (empty when it is not cached).
     */
    public ArrayList<VisualPassTemplate> getVisualPassTemplate(String templateUuid) throws JSONException {
        ArrayList<VisualPassTemplate> templates = new ArrayList<>();
        Cursor cursor = _mDatabaseManager.getReadableDatabase(oauth_token).query(VISUAL_PASS_TEMPLATES_TABLE,
                new String[]{TEMPLATE_DATA}, TEMPLATE_UUID + "=?", new String[]{templateUuid}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                templates.add(new VisualPassTemplate(new JSONObject(cursor.getString(0))));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return templates;
    }

    /**
     * The Base64 image of the V3's animation image at index, or null when it is not cached.
     */
    public String getBase64AnimationImage(V3 v3, int index) {
        if (v3.getAnimationImageUuids() == null || index >= v3.getAnimationImageUuids().size()) {
            return null;
        }
        String image = null;
        Cursor cursor = _mDatabaseManager.getReadableDatabase(oauth_token).query(ANIMATION_IMAGES_TABLE,
                new String[]{IMAGE_DATA}, IMAGE_UUID + "=?", new String[]{v3.getAnimationImageUuids().get(index)}, null, null, null);
        if (cursor.moveToFirst()) {
            image = cursor.getString(0);
        }
        cursor.close();
        return image;
    }

    /**
     * Caches the animation images a response carries (data.animation_images, objects with "uuid"
     * and the Base64 "data") and fetches the visual pass template of each V3 template of the passes that is
     * not cached yet ("/visual_pass_templates/{uuid}"). A template that cannot be fetched is only
     * logged.
     */
    private void saveAssets(JSONObject data, Passes passes) throws JSONException {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        JSONArray images = data.optJSONArray("animation_images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.optJSONObject(i);
                if (image == null || !image.has("uuid") || !image.has("data")) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(IMAGE_UUID, image.getString("uuid"));
                values.put(IMAGE_DATA, image.getString("data"));
                db.insert(ANIMATION_IMAGES_TABLE, null, values);
            }
        }

        ArrayList<Pass> allPasses = new ArrayList<>(passes.getPasses());
        allPasses.addAll(passes.getLockedPasses());
        for (Pass pass : allPasses) {
            for (PassEvent passEvent : pass.getPassEvents()) {
                Event event = passEvent.getEvent();
                if (event == null || event.getV3Templates() == null) {
                    continue;
                }
                for (V3template v3template : event.getV3Templates()) {
                    if (getVisualPassTemplate(v3template.getUuid()).isEmpty()) {
                        fetchVisualPassTemplate(db, v3template.getUuid());
                    }
                }
            }
        }
    }

    private void fetchVisualPassTemplate(SQLiteDatabase db, String templateUuid) {
        try {
            ResponseBody body = RestClient.get().getVisualPassTemplates(templateUuid, TallatoSDK.SDKUtility.getAuthToken())
                    .toBlocking().first();
            String template = body.string();
            // Checked before it is stored: the envelope must hold data.visual_pass_template.
            new VisualPassTemplate(new JSONObject(template));
            ContentValues values = new ContentValues();
            values.put(TEMPLATE_UUID, templateUuid);
            values.put(TEMPLATE_DATA, template);
            db.insert(VISUAL_PASS_TEMPLATES_TABLE, null, values);
        } catch (Exception e) {
            Log.e(TAG, "visual pass template " + templateUuid + " could not be fetched", e);
        }
    }

    //endregion

    /**
     * Closes the database and deletes its file; the next open creates it again through onCreate.
     */
    protected void deleteDb() {
        SQLiteDatabase db = _mDatabaseManager.getWritableDatabase(oauth_token);
        File db_file = new File(db.getPath());
        db.close();
        db_file.delete();
    }

    /**
     * Same contract as the other managers: index 0 is the result cursor or null, and index 1 is
     * the status cursor.
     */
    public ArrayList<Cursor> getData(String Query) {
        SQLiteDatabase sqlDB = this.getWritableDatabase(oauth_token);
        String[] columns = new String[]{"mesage"};
        ArrayList<Cursor> alc = new ArrayList<>(2);
        MatrixCursor messageCursor = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            Cursor c = sqlDB.rawQuery(Query, null);
            messageCursor.addRow(new Object[]{"Success"});
            alc.set(1, messageCursor);
            if (null != c && c.getCount() > 0) {
                alc.set(0, c);
                c.moveToFirst();
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            messageCursor.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, messageCursor);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            messageCursor.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, messageCursor);
            return alc;
        }
    }
}
