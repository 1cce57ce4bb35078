package com.ixbevia.appbase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixbevia.appbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fir";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.00.0";
}
