package my.com.elnefen.SSMobileAndroidUtilEngine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "my.com.elnefen.SSMobileAndroidUtilEngine";
  public static final String BUILD_TYPE = "release";

  // Fields from default config.
  public static final boolean BUILD_WITH_BOUNCY_CASTLE = Boolean.parseBoolean("true");
  public static final long VERSION_CODE = 40201L;
  public static final String VERSION_NAME = "4.2.1";
}
