package com.seltatia.iprisma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.seltatia.iprisma";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 22081;
  public static final String VERSION_NAME = "22.08.1";
}
