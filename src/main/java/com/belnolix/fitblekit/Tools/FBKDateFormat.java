package com.belnolix.fitblekit.Tools;

import java.util.TimeZone;

/**
 * 时间工具
 */
public class FBKDateFormat {

    /**
     * The offset of the phone's time zone from UTC now, in seconds (UTC+8 gives 28800). Devices keep
     * local time, so it is added to UTC epoch seconds before sending and taken off after reading.
     */
    public static long getNowTimeZoneSeconds() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
