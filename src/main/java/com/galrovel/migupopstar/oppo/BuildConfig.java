package com.galrovel.migupopstar.oppo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrovel.migupopstar.oppo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 164;
  public static final String VERSION_NAME = "1.6.7";
}
