package com.renronex.studiocreativo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renronex.studiocreativo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm_and_x86";
  public static final int VERSION_CODE = 3000;
  public static final String VERSION_NAME = "3.0.0";
}
