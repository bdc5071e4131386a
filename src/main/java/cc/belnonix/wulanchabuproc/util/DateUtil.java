/*
 * Turns millisecond timestamps into date text in the device's default time zone and locale. A new
 * SimpleDateFormat is built on each call, so calls from different threads never share one
 * formatter.
 */
package cc.belnonix.wulanchabuproc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String formatLongStr(long milliseconds) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(new Date(milliseconds));
    }

    public static String formatLongNoSignStr(long milliseconds) {
        // Gives fourteen digits with no separators, from year down to seconds.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(new Date(milliseconds));
    }

    public static String formatShortStr(long milliseconds) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date(milliseconds));
    }

    /**
     * Returns the Chinese day character for Saturday or Sunday and an empty string for every other
     * weekday. A caller can therefore test for a weekend by checking whether the result is
     * non-empty.
     */
    public static String formatWeekend(long milliseconds) {
        String res = "";
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(milliseconds);

        int day_of_week = ca.get(Calendar.DAY_OF_WEEK);

        switch (day_of_week) {
            case Calendar.SATURDAY:
                res = "六";
                break;
            case Calendar.SUNDAY:
                res = "日";
                break;
        }

        return res;
    }

}
