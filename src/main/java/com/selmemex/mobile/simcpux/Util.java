/*
 * Formats epoch-millisecond text as a local date-time. Non-numeric or null input throws
 * NumberFormatException; in UTC, "86400000" gives "1970-01-02 00:00:00".
 */
package com.selmemex.mobile.simcpux;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class Util {

    /**
     * 毫秒数转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTime(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
    }
}
