package com.milatro.youmeimu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.milatro.youmeimu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0";
    // Fields from build type: release
    public static final String BASE_URL = "http://api.example/";
    public static final String HEALTHY_WEEKLY_BP = "http://analysis.example/aim/bp_report/";
    public static final String HEALTHY_WEEKLY_HEART = "http://analysis.example/aim/hr_report/";
    public static final String HEALTHY_WEEKLY_SPO2 = "http://analysis.example/aim/spo2_report/";
}
