/*
 * Formats epoch-millisecond timestamps as Chinese-style year-month-day or year-month strings. Each
 * call builds a new SimpleDateFormat with the default locale and time zone.
 */
package com.obrelio.fitness.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatData(long timeMillis){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        return format.format(new Date(timeMillis));
    }

    public static String formatYM(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        return format.format(new Date(time));
    }
}
