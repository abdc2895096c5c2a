package com.synerel.hd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.synerel.hd";
  public static final String FLAVOR = "channel_huawei";
  public static final String CHANNEL_NAME = "华为pad";
  public static final String CHANNEL_ID = "t7n00ug8:2f41zgha:dr54t7wd:t7n00up6";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "3.5.2";
  public static final String BUILD_TYPE = "release";
}
