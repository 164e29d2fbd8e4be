package com.dralera.discovery;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dralera.discovery";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.0";
  public static final int VERSION_CODE = 18;
  public static final int MIN_SDK_VERSION = 19;
}
