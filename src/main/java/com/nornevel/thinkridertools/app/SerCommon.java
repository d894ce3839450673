/*
 * Field keys and error codes shared across server responses: 0 means success, -1 an unknown error.
 */
package com.nornevel.thinkridertools.app;

public class SerCommon {

    public static final String KEY_EER = "err";
    public static final String KEY_DESC = "desc";
    public static final String KEY_BODYS = "bodys";
    public static final int ERR_CODE_UNKNOWN = -1;
    public static final int ERR_CODE_SUCCESS = 0;

}
