package com.nornevel.thinkridertools.app;

/**
 * Global config class
 */

public class AppConfig {

    public static final String IP = "203.0.113.10";

    //apk type
    public static final int APK_TYPE_ANDROID = 1;
    public static final int APK_TYPE_IOS = 2;
    public static final int APK_TYPE_TV_BOX = 3;

    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_PASS_WORD = "pwd";


    public static final String PUBLIC_TOKEN = "PUBLIC_TOKEN_PLACEHOLDER";

    /**
     * The base URL is built from IP, so changing IP also changes every API request made through
     * it.
     */
    public static final String SER_API_BASE_URL = "http://"+ IP +":8080/puls8fitnessapi/public/";
    public static final String SER_DATA_CHARSET = "utf-8";

    /**
     * ToolMyApp downloads a file by appending its bare name (filterSetting.txt, a firmware
     * downUrl) to this base URL.
     */
    public static final String DOWNLOAD_BASE_URL = "http://api.ota-vendor.example:8080/otaapi/download/";
}
