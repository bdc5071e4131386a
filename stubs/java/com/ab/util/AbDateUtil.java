/*
 * Stand-in for the AndBase library's AbDateUtil (com.ab.util), which no registry serves: only the
 * date formatting this app calls.
 */
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

    /** Formats a time in milliseconds with a SimpleDateFormat pattern. */
    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }
}
