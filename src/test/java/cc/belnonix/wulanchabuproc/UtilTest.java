/*
 * Checks the utility classes directly, with no screens: the PreferenceManager counters and their
 * total, the StringUtil status labels, review-state codes and permission check, and the DateUtil
 * formatters.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.belnonix.wulanchabuproc.util.DateUtil;
import cc.belnonix.wulanchabuproc.util.PreferenceManager;
import cc.belnonix.wulanchabuproc.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** Job 16: the utility calls offered to callers. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void preferenceCountersAddReplaceSumAndClear() {
        PreferenceManager prefs = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // Cleared first so the sums below start from zero whatever the store held before.
        prefs.clear();
        prefs.putVehicleApplyCount(3, true);
        // With true the value is added, so 3 then 2 gives 5; with false it replaces, so 7 follows.
        prefs.putVehicleApplyCount(2, true);
        assertEquals(5, prefs.getVehicleApplyCount());
        prefs.putVehicleApplyCount(7, false);
        assertEquals(7, prefs.getVehicleApplyCount());
        prefs.putGoodsApplyCount(1, true);
        prefs.putShiftCount(1, true);
        prefs.putNoticeCount(1, true);
        prefs.putLeaveApplyCount(1, true);
        prefs.putDriveRecordCount(1, true);
        prefs.putVehicleCheckCount(1, true);
        prefs.putLeaveCheckCount(1, true);
        prefs.putMessageCount(1, true);
        prefs.putLeaveResumptionCount(1, true);
        // The total sums the vehicle count 7 and the nine other counters set to 1, giving 16.
        assertEquals(7 + 9, prefs.getTotalCount());
        prefs.clear();
        assertEquals(0, prefs.getTotalCount());
        // Clearing is checked through the total and through one single counter.
        assertEquals(0, prefs.getLeaveResumptionCount());
    }

    @Test
    public void statusLabelsAndReviewTransitions() {
        assertEquals("待审核", StringUtil.getGoodsStatus("0"));
        assertEquals("部门负责人审核通过", StringUtil.getGoodsStatus("6"));
        // A null code gives an empty string rather than an exception.
        assertEquals("", StringUtil.getGoodsStatus(null));
        // The manager check maps 1 to 2 and 2 to 1; code 3 yields an empty string.
        assertEquals("2", StringUtil.getGoodsManagerCheckStatus("1"));
        assertEquals("1", StringUtil.getGoodsManagerCheckStatus("2"));
        assertEquals("", StringUtil.getGoodsManagerCheckStatus("3"));
        // Codes outside the known ranges fall back to a placeholder label, and the placeholder
        // differs between methods.
        assertEquals("未知状态", StringUtil.getVehicleIsBackStatus(3));
        assertEquals("部门领导审核不通过", StringUtil.getVehicleStatus(9));
        assertEquals("未知", StringUtil.getVehicleStatus(10));
        assertEquals("未知", StringUtil.getLeaveStatus(-1));
        assertEquals("待确认", StringUtil.getSchedules("0"));
        assertEquals("未知状态", StringUtil.getSchedules("9"));

        // Expected codes for combinations of the two flags and the current state; a combination
        // with no next state, such as true, 5, false, yields -1.
        assertEquals(3, StringUtil.getVehicleReviewStatus(true, 0, true));
        assertEquals(2, StringUtil.getVehicleReviewStatus(true, 6, false));
        assertEquals(1, StringUtil.getVehicleReviewStatus(false, 0, true));
        assertEquals(7, StringUtil.getVehicleReviewStatus(false, 2, false));
        assertEquals(4, StringUtil.getVehicleReviewStatus(false, 3, false));
        assertEquals(-1, StringUtil.getVehicleReviewStatus(true, 5, false));
        assertEquals(4, StringUtil.getLeaveCheckStatus(true, 0, true));
        assertEquals(1, StringUtil.getLeaveCheckStatus(false, 0, false));
        assertEquals(3, StringUtil.getLeaveCheckStatus(false, 2, false));
        assertEquals(6, StringUtil.getLeaveCheckStatus(true, 4, false));
        assertEquals(-1, StringUtil.getLeaveCheckStatus(true, 1, false));

        // Permissions arrive as a comma-separated string: 7 is in "3,7", 1 and 2 are not, and a
        // null string gives false.
        assertTrue(StringUtil.checkUserPermission("3,7", 7));
        assertFalse(StringUtil.checkUserPermission("3,7", 1, 2));
        assertFalse(StringUtil.checkUserPermission(null, 7));
    }

    @Test
    public void dateFormatsAndWeekendMark() {
        // Built in the default time zone, which DateUtil also uses, so the formatters read back
        // the same wall time.
        Calendar saturday = Calendar.getInstance(TimeZone.getDefault());
        // clear() zeroes every field, including milliseconds, so only the values set next count.
        saturday.clear();
        saturday.set(2024, Calendar.JUNE, 1, 9, 5, 7);
        long ms = saturday.getTimeInMillis();
        assertEquals("2024-06-01 09:05", DateUtil.formatLongStr(ms));
        assertEquals("20240601090507", DateUtil.formatLongNoSignStr(ms));
        assertEquals("2024-06-01", DateUtil.formatShortStr(ms));
        // June 1 2024 is a Saturday; one day later is Sunday and two days later is Monday, which
        // has no mark and gives an empty string.
        assertEquals("六", DateUtil.formatWeekend(ms));
        assertEquals("日", DateUtil.formatWeekend(ms + 24 * 3600 * 1000L));
        assertEquals("", DateUtil.formatWeekend(ms + 2 * 24 * 3600 * 1000L));
    }
}
