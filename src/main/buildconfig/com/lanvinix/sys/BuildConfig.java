package com.lanvinix.sys;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvinix.huikexing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huikexing";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String TAG = "0";
  public static final String PORT = "${port}";
  public static final String BASE_URL = "${base.url}";
  public static final String WEB_URL = "${web.url}";
  public static final String API_GETTENANTBRAND = "/terminal/getBrand";
  public static final String API_BRANDANDPRODUCT = "/terminal/getBrandAndProduct";
  public static final String API_PRODUCTBYBRANDCODE = "/PCTerminal/getProductByBrand";
}
