package com.wellano.chat.carfriend_bf.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeRender {

    /**
     * The current time for display, e.g. "2020-03-07 14:05".
     */
    public static String getDate() {
        return fomateDate("yyyy-MM-dd HH:mm", new Date());
    }

    /**
     * The current year, e.g. "2020".
     */
    public static String getSysYear() {
        return fomateDate("yyyy", new Date());
    }

    /**
     * The current time as sent to the server, e.g. "2020-03-07 14:05:09".
     */
    public static String getSystemTime() {
        return fomateDate("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String fomateDate(String pattern, Date date) {
        // A new SimpleDateFormat is made for each call because it is not thread-safe. The pattern
        // uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
