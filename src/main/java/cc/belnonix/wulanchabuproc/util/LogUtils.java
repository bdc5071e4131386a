package cc.belnonix.wulanchabuproc.util;

import android.util.Log;

import cc.belnonix.wulanchabuproc.Constant;

public class LogUtils {
    // Levels run verbose=1, debug=2, info=3, warn=4, error=5; a call logs when its level is at or
    // below Constant.DEBUGLEVEL, so 0 silences everything and 5 or more logs every call.
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int ERROR = 5;

    public static void d(String tag, String msg) {
        if (DEBUG <= Constant.DEBUGLEVEL) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (INFO <= Constant.DEBUGLEVEL) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (ERROR <= Constant.DEBUGLEVEL) {
            Log.e(tag, msg);
        }
    }
}
