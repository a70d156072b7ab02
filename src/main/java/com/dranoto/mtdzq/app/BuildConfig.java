package com.dranoto.mtdzq.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String TAKU_APP_ID = "";
    public static final String TAKU_APP_KEY = "";
    public static final String TAKU_REWARDED_PLACEMENT_ID = "";
    public static final String WECHAT_APP_ID = "wx0local0standin";
    public static final String APPLICATION_ID = "com.dranoto.mtdzq";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.1.0";
}
