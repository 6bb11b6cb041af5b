package com.data.pjw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.data.pjw";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10110;
    public static final String VERSION_NAME = "1.1.0";
}
