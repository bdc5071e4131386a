/*
 * Keeps per-category integer counters in one private SharedPreferences file, through a single
 * lazily created instance. Each put method reads the stored count, with 0 if the key is absent,
 * then either adds to it or replaces it, and commits at once. Each get reads the same key back,
 * also with a default of 0. getInstance must run before any other call, because only the
 * constructor fills the static preference and editor fields.
 */
package cc.belnonix.wulanchabuproc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static final String PREFERENCE_NAME = "settings";
    /**
     * These are static, so they stay null until the first getInstance call builds the instance.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static PreferenceManager mPreferenceManager;

    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // One editor is reused for every write. Each put method and clear ends with commit, which
        // writes synchronously on the calling thread.
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances. Any Context
     * passed after the first call is ignored.
     */
    public synchronized static PreferenceManager getInstance(Context cxt) {
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager(cxt);
        }
        return mPreferenceManager;
    }

    /**
     * With add true, cnt is added to the stored value: stored 3 and cnt 2 give 5, and a negative
     * cnt lowers the count. With add false, the stored value becomes cnt, so passing 0 resets it.
     * Every other put method follows this same pattern with its own key.
     */
    public void putVehicleApplyCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("vehicleapplycnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("vehicleapplycnt", cur_cnt);
        editor.commit();
    }

    public int getVehicleApplyCount() {
        return mSharedPreferences.getInt("vehicleapplycnt", 0);
    }

    public void putGoodsApplyCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("goodsapplycnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("goodsapplycnt", cur_cnt);
        editor.commit();
    }

    public int getGoodsApplyCount() {
        return mSharedPreferences.getInt("goodsapplycnt", 0);
    }

    public void putShiftCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("shiftapplycnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("shiftapplycnt", cur_cnt);
        editor.commit();
    }

    public int getShiftCount() {
        return mSharedPreferences.getInt("shiftapplycnt", 0);
    }

    public void putNoticeCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("noticecnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("noticecnt", cur_cnt);
        editor.commit();
    }

    public int getNoticeCount() {
        return mSharedPreferences.getInt("noticecnt", 0);
    }

    public void putLeaveApplyCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("leavecnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("leavecnt", cur_cnt);
        editor.commit();
    }

    public int getLeaveApplyCount() {
        return mSharedPreferences.getInt("leavecnt", 0);
    }

    public void putDriveRecordCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("drivecnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("drivecnt", cur_cnt);
        editor.commit();
    }

    public int getDriveRecordCount() {
        return mSharedPreferences.getInt("drivecnt", 0);
    }

    public void putVehicleCheckCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("vehiclecheckcnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("vehiclecheckcnt", cur_cnt);
        editor.commit();
    }

    public int getVehicleCheckCount() {
        return mSharedPreferences.getInt("vehiclecheckcnt", 0);
    }

    public void putLeaveCheckCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("leavecheckcnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("leavecheckcnt", cur_cnt);
        editor.commit();
    }

    public int getLeaveCheckCount() {
        return mSharedPreferences.getInt("leavecheckcnt", 0);
    }

    /**
     * Writes the key messagecnt, which getMessageCount reads further down.
     */
    public void putMessageCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("messagecnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("messagecnt", cur_cnt);
        editor.commit();
    }

    /**
     * Reads the key leaveresumptioncnt, which is written by the put method below it and also
     * summed in getTotalCount.
     */
    public int getLeaveResumptionCount() {
        return mSharedPreferences.getInt("leaveresumptioncnt", 0);
    }

    public void putLeaveResumptionCount(int cnt, boolean add) {
        int cur_cnt = mSharedPreferences.getInt("leaveresumptioncnt", 0);
        if (add) {
            cur_cnt += cnt;
        } else
            cur_cnt = cnt;
        editor.putInt("leaveresumptioncnt", cur_cnt);
        editor.commit();
    }

    public int getMessageCount() {
        return mSharedPreferences.getInt("messagecnt", 0);
    }

    /**
     * Reads each of the ten counter keys with a default of 0 and adds them up. For example, counts
     * 2 and 5 with the other keys absent give 7. The int sum wraps if it passes Integer.MAX_VALUE.
     * A new counter key must be added here to be included in the total.
     */
    public int getTotalCount() {
        //各项计数之和
        int c1 = mSharedPreferences.getInt("vehicleapplycnt", 0);
        int c2 = mSharedPreferences.getInt("goodsapplycnt", 0);
        int c3 = mSharedPreferences.getInt("shiftapplycnt", 0);
        int c4 = mSharedPreferences.getInt("noticecnt", 0);
        int c5 = mSharedPreferences.getInt("leavecnt", 0);
        int c6 = mSharedPreferences.getInt("drivecnt", 0);
        int c7 = mSharedPreferences.getInt("vehiclecheckcnt", 0);
        int c8 = mSharedPreferences.getInt("leavecheckcnt", 0);
        int c9 = mSharedPreferences.getInt("messagecnt", 0);
        int c10 = mSharedPreferences.getInt("leaveresumptioncnt", 0);
        return c1 + c2 + c3 + c4 + c5 + c6 + c7 + c8 + c9 + c10;
    }

    /**
     * Removes every entry in the settings file, not only these counters, so all later reads return
     * their defaults.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

}
