/*
 * Gathers one agency feed's metadata together with its download id, file descriptor and database
 * file. The key constants name entries of mFeedInfo; once a caller fills that map, init copies
 * those entries into the name, URL, language, date and version fields and parses the version text
 * into the available version. The current version is set separately, and both versions stay zero
 * until set.
 */
package co.tallato.gtfs;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.HashMap;

/**
 * The Agency feed object that holds the info and its DB file for each agency
 */
public class AgencyFeedObject
{
    // These are some Keys available on feedinfo.txt
    public final String NAME_KEY = "feed_publisher_name";
    public final String URL_KEY = "feed_publisher_url";
    public final String LANGUAGE_KEY = "feed_lang";
    public final String START_KEY = "feed_start_date";
    public final String END_KEY = "feed_end_date";
    public final String VERSION_KEY = "feed_version";
    /**
     * This will hold each key, value on feedinfo.txt
     */
    public HashMap<String, String> mFeedInfo = new HashMap<>();
    /**
     * Maps database files to strings; this class touches it only through its getter and setter,
     * and the setter swaps in a whole new map.
     */
    public HashMap<File, String> mDatabaseFileMap = new HashMap<>();
    private Long downloadId;
    private ParcelFileDescriptor file;
    private String mName;
    private String mUrl;
    private String mLanguage;
    private String mStartDate;
    private String mEndDate;
    private String mStringVersion;
    private String agencyId;
    /**
     * Both versions start at 0, so their getters return null only if null is passed to
     * setmDoubleAvailableVersion.
     */
    private Double mDoubleCurrentVersion = 0d;
    private Double mDoubleAvailableVersion = 0d;

    private File dbFile;

    public AgencyFeedObject()
    {
    }

    public AgencyFeedObject(String name, String url, String language, String start, String end, String version)
    {
        mName = name;
        mUrl = url;
        mLanguage = language;
        mStartDate = start;
        mEndDate = end;
        mStringVersion = version;
    }

    public Long getDownloadId()
    {
        return downloadId;
    }

    public void setDownloadId(Long downloadId)
    {
        this.downloadId = downloadId;
    }

    public ParcelFileDescriptor getFile()
    {
        return file;
    }

    public void setFile(ParcelFileDescriptor file)
    {
        this.file = file;
    }

    /**
     * Populates the feed fields from mFeedInfo
     */
    public void init()
    {
        // Each field takes the map value for its key, or null when that key is absent.
        mName = mFeedInfo.get(NAME_KEY);
        mUrl = mFeedInfo.get(URL_KEY);
        mLanguage = mFeedInfo.get(LANGUAGE_KEY);
        mStartDate = mFeedInfo.get(START_KEY);
        mEndDate = mFeedInfo.get(END_KEY);
        mStringVersion = mFeedInfo.get(VERSION_KEY);
        // The version entry must be present and numeric: Double.parseDouble throws
        // NullPointerException for null and NumberFormatException for text like "v2", while "3.5"
        // sets the available version to 3.5.
        mDoubleAvailableVersion = Double.parseDouble(mStringVersion);
    }

    /**
     * @return the Base Url where getting all the agency files
     */
    public String getmUrl()
    {
        return mUrl;
    }

    public void setmUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }

    /**
     * @return the Agency Name
     */
    public String getmName()
    {
        return mName;
    }

    public void setmName(String mName)
    {
        this.mName = mName;
    }

    public Double getmDoubleCurrentVersion()
    {
        return mDoubleCurrentVersion;
    }

    /**
     * Takes a primitive double, so the current version cannot be set to null through this method.
     */
    public void setmDoubleCurrentVersion(double currentVersion)
    {
        mDoubleCurrentVersion = currentVersion;
    }

    public void getDB()
    {
        String url = mUrl + "/sqlite.zip";
    }

    public Double getmDoubleAvailableVersion()
    {
        return mDoubleAvailableVersion;
    }

    public void setmDoubleAvailableVersion(Double mDoubleAvailableVersion)
    {
        this.mDoubleAvailableVersion = mDoubleAvailableVersion;
    }

    public File getDbFile()
    {
        return dbFile;
    }

    public void setDbFile(File dbFile)
    {
        this.dbFile = dbFile;
    }

    public HashMap<File, String> getmDatabaseFileMap()
    {
        return mDatabaseFileMap;
    }

    public void setmDatabaseFileMap(HashMap<File, String> mDatabaseFileMap)
    {
        this.mDatabaseFileMap = mDatabaseFileMap;
    }

    public String getAgencyId()
    {
        return agencyId;
    }

    public void setAgencyId(String agencyId)
    {
        this.agencyId = agencyId;
    }
}
