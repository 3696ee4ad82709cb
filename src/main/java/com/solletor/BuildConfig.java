package com.solletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solletor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "phoneGnustl_shared";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String FLAVOR_device = "phone";
  public static final String FLAVOR_stl = "gnustl_shared";
}
