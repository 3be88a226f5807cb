package com.melbezo.coinbeach;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melbezo.coinbeach";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 257;
  public static final String VERSION_NAME = "2.4.17";
}
