/*
 * Formats a Date for display with a new SimpleDateFormat on each call, so no formatter is shared
 * between threads.
 */
package com.mm.core.foundation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Date and time to the minute, e.g. "2018-05-04 13:07".
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
