package co.tallato;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "co.tallato.torontotransitcommision";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "torontotransitcommision";
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "1.0.8";
  public static final boolean MULTI_LANGUAGE_SUPPORT = Boolean.parseBoolean("false");
  public static final boolean IS_PAYPAL_ENABLED = Boolean.parseBoolean("false");
  public static final boolean USES_SPLIT_PAYMENTS = Boolean.parseBoolean("false");
  public static final boolean USES_ACCOUNT_PHOTO = Boolean.parseBoolean("false");
  public static final String ORGANIZATION_NAME = "TTC";
}
