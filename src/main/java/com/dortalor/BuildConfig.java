package com.dortalor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.co.caltavio";
  public static final String BUILD_TYPE = "extsysproduction";
  public static final String FLAVOR = "lvsysproduction";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "3.2.0";
  public static final int MILLIONS_OF_24_HOUR = 86400000;
}
