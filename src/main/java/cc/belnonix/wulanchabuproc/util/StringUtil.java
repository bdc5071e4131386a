/*
 * Maps status codes to Chinese display labels and works out the next status code after a review
 * decision. Each label lookup falls back to an empty string or a fixed unknown label for codes
 * outside its table. getVehicleReviewStatus returns -1 for an unhandled current code, and so does
 * getLeaveCheckStatus. checkUserPermission matches a comma-separated list of numeric ids against
 * allowed values.
 */
package cc.belnonix.wulanchabuproc.util;

public class StringUtil {

    /**
     * Uses equals on the literal, so a null status gives an empty string instead of throwing.
     * Codes other than "0" through "6" also give an empty string.
     */
    public static String getGoodsStatus(String status) {
        return "0".equals(status) ? "待审核" : "1".equals(status) ? "物品保管员审核未通过" : "2".equals(status) ? "物品保管员审核通过"
                : "3".equals(status) ? "分管领导审核未通过" : "4".equals(status) ? "分管领导审核通过" : "5".equals(status) ? "部门负责人审核未通过"
                : "6".equals(status) ? "部门负责人审核通过" : "";
    }

    /**
     * Swaps "1" and "2", so "1" returns "2" and "2" returns "1". Any other input, including null,
     * returns an empty string.
     */
    public static String getGoodsManagerCheckStatus(String status) {
        return "1".equals(status) ? "2" : "2".equals(status) ? "1" : "";
    }

    public static String getVehicleIsBackStatus(int status) {
        String res;
        switch (status) {
            case 0:
                res = "未出行";
                break;
            case 1:
                res = "出行中";
                break;
            case 2:
                res = "已还车";
                break;
            default:
                res = "未知状态";
                break;
        }
        return res;
    }

    /**
     * The label is preset to the unknown text, so a code outside 0 through 9 returns it without a
     * default branch.
     */
    public static String getVehicleStatus(int status) {
        String res = "未知";
        switch (status) {
            case 0:
                res = "提交待审核";
                break;
            case 1:
                res = "车管员退回";
                break;
            case 2:
                res = "车管员通过";
                break;
            case 3:
                res = "待车管领导审核";
                break;
            case 4:
                res = "车管领导审核不通过";
                break;
            case 5:
                res = "车管领导审核通过";
                break;
            case 6:
                res = "分管领导审核通过 待车管员审核";
                break;
            case 7:
                res = "分管领导审核不通过";
                break;
            case 8:
                res = "部门领导审核通过 待分管领导审核";
                break;
            case 9:
                res = "部门领导审核不通过";
                break;
        }
        return res;
    }

    /**
     * res starts at 1. From 0 or 6, a rejection therefore returns 1 whatever isToLeader is.
     * Agreeing returns 3 when isToLeader is true and 2 when it is false. From 2, the result is 6
     * or 7, and from 3 it is 2 or 4. Any other current code returns -1.
     */
    public static int getVehicleReviewStatus(boolean isAgree, int currentStatus, boolean isToLeader) {
        int res = 1;
        switch (currentStatus) {
            case 0:
            case 6:
                if (isToLeader) {
                    if (isAgree)
                        res = 3;
                } else {
                    if (isAgree)
                        res = 2;
                }
                break;
            case 2:
                if (isAgree)
                    res = 6;
                else
                    res = 7;
                break;
            case 3:
                if (isAgree)
                    res = 2;
                else
                    res = 4;
                break;
            default:
                res = -1;
                break;
        }
        return res;
    }

    /**
     * @param strGroupIds 用户权限字符串
     * @param objects     校验权限比较数字
     * @return true 代表正常有权限
     * 此方法还可用于其他权限判断
     */
    public static boolean checkUserPermission(String strGroupIds, Integer... objects) {
        // A null id string returns false. The loops stop at the first match, so "3,5" checked
        // against 5 is true at the second entry, and an empty objects array always gives false.
        boolean res = false;
        if (strGroupIds != null) {
            String[] strs = strGroupIds.split(",");
            for (String str : strs) {
                // Any entry that is not a plain integer makes parseInt throw
                // NumberFormatException. This includes an entry with spaces, as in "1, 2".
                int temp = Integer.parseInt(str);
                for (int j = 0; j < objects.length; j++) {
                    if (temp == objects[j]) {
                        res = true;
                        break;
                    }
                }
                if (res) break;
            }
        }
        return res;
    }

    public static String getLeaveStatus(int status) {
        String res = "未知";
        switch (status) {
            case 0:
                res = "待审核";
                break;
            case 1:
                res = "部门审核不通过";
                break;
            case 2:
                res = "部门审核通过";
                break;
            case 3:
                res = "院领导审核不通过";
                break;
            case 4:
                res = "院领导审核通过";
                break;
            case 5:
                res = "已销假";
                break;
            case 6:
                res = "检察长审核通过";
                break;
            case 7:
                res = "检察长审核不通过";
                break;
        }
        return res;
    }

    /**
     * From 0, the result depends on isYLD: agreeing gives 4 or 2, and rejecting gives 3 or 1. From
     * 2, the result is 4 or 3, and from 4 it is 6 or 7. Any other code keeps the initial -1.
     */
    public static int getLeaveCheckStatus(boolean isAgree, int status, boolean isYLD) {
        int resStatus = -1;
        switch (status) {
            case 0:
                if (isYLD) {        //是院领导
                    if (isAgree)
                        resStatus = 4;
                    else
                        resStatus = 3;
                } else {
                    if (isAgree)
                        resStatus = 2;
                    else
                        resStatus = 1;
                }
                break;
            case 2:
                if (isAgree)
                    resStatus = 4;
                else
                    resStatus = 3;
                break;
            case 4:
                if (isAgree)
                    resStatus = 6;
                else
                    resStatus = 7;
                break;
        }
        return resStatus;
    }

    public static String getSchedules(String status) {
        String res = "未知状态";
        // A switch on a String calls hashCode on it, so a null status throws NullPointerException
        // instead of returning the unknown label.
        switch (status) {
            case "0":
                res = "待确认";
                break;
            case "1":
                res = "已确认";
                break;
            case "2":
                res = "已拒绝";
                break;
        }
        return res;
    }

}
