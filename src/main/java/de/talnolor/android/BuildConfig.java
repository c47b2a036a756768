package de.talnolor.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "de.talnolor.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 1000041;
    public static final String VERSION_NAME = "2.0.5 (41)";
    public static final String BUILD_YEAR = "2017";
    public static final String BUILD_GIT_COMMIT = "1f29bb7df0dda0c0347bee052d07b5cdda6236af";
    public static final String BUILD_FLAVOR_NAME = "prod";
    public static final String BUILD_VERSION_LABEL = "Example Transit ";
    public static final String BUILD_VERSION_LABEL_FULL = "Example Transit prod";
    public static final String BUILD_DEVELOP_INFO = "";
    public static final boolean HAS_WEAR = false;
    public static final boolean DEBUG = false;
}
