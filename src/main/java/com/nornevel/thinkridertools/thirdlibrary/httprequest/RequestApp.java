/*
 * Holds only a log tag and declares no request methods.
 */
package com.nornevel.thinkridertools.thirdlibrary.httprequest;

public class RequestApp {
    private static final String TAG = "RequestApp";
}
