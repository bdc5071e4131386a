/*
 * Central holder of the app's fixed values and shared in-memory data. It builds endpoint URLs by
 * appending paths to BASE_URL, and it also holds SharedPreferences key names, broadcast action
 * strings, short action codes, result codes and public static lists. MyApplication reads and
 * writes the saved login through these preference keys. The lists are created once when the class
 * loads and last for the whole process, so any class can fill, read or replace them, and what one
 * screen stores stays visible to the others.
 */
package cc.belnonix.wulanchabuproc;

import cc.belnonix.wulanchabuproc.model.DataPublicBean;
import cc.belnonix.wulanchabuproc.model.ExcuteLawPublicBean;
import cc.belnonix.wulanchabuproc.model.MyLetter;
import cc.belnonix.wulanchabuproc.model.MyWork;
import cc.belnonix.wulanchabuproc.model.NewsListBean;
import cc.belnonix.wulanchabuproc.model.WorkTwoBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /***debug等级******/
    public static final int DEBUGLEVEL = 7;
    /** The backend's address: the JVM system property server.url, else the bureau's server. */
    public static final String BASE_URL = System.getProperty("server.url", "http://203.0.113.11/");
    /**
     * Each endpoint is plain string concatenation onto BASE_URL, so a server.url value must end
     * with a slash. The default does, which gives BASE_URL directly followed by
     * jeep_mobile/jeep_api.php.
     */
    public static final String API = BASE_URL + "jeep_mobile/jeep_api.php";
    public static final String WORKAPI = BASE_URL + "wx/qdefault.php?mod=flow";
    public static final String REGISTERYZM = BASE_URL + "jeep_mobile/jeep_sms.php";
    public static final String LOGINUSER = BASE_URL + "mod/register/web/insert_login.php";
    public static final String REGISTERUSER = BASE_URL + "mod/register/web/checkregister.php";
    /**
     * These three are key names, not values: MyApplication uses them as SharedPreferences keys for
     * the token, the username and the remember-password flag, so renaming one leaves earlier saved
     * logins unreadable.
     */
    public static final String TOKENCOOKIE = "cookieToken";
    public static final String USERNAMECOOKIE = "cookieUsername";
    public static final String USERPASSWORDREMEMBERCOOKIE = "cookieRemember";
    /**
     * Login and logout action strings start with the package name, which keeps them distinct from
     * actions defined by other apps.
     */
    public static final String BROADCAST_LOGIN = "cc.belnonix.wulanchabuproc.login";
    public static final String BROADCAST_LOGOUT = "cc.belnonix.wulanchabuproc.logout";

    public static final String ACTION_ARTICLE_LIST = "article_list";
    public static final String ACTION_ARTICLE_DETAIL = "article_detail";
    public static final String ACTION_ZFGK_LIST = "zfgk_list";
    public static final String ACTION_XXGK_ML = "xxgk_ml";
    public static final String ACTION_XXGK_ZN = "xxgk_zn";
    public static final String ACTION_XXGK_LIST = "xxgk_list";
    /*** 办事 */
    public static final String ACTION_BS_LIST = "bs_list";
    public static final String ACTION_BS_CAT = "bs_cat";
    public static final String ACTION_BS_DETAIL = "bs_detail";

    /** user center */
    public static final String ACTION_MY_CARD = "my_card";
    public static final String ACTION_MY_PHONE = "my_phone";
    public static final String ACTION_MY_ADDRESS = "my_address";
    public static final String ACTION_MY_XJ = "my_xj";
    public static final String ACTION_MY_BS = "my_bs";
    public static final String ACTION_SEARCH_XJ = "search_xj";

    /*** return result ***/
    public static final int RESULT_ERROR = 0;
    public static final int RESULT_SUCCESS = 1;


    /**
     * Every list starts empty rather than null and is static, so its contents outlast any single
     * screen. The numbered suffixes only tell one list from another; this class gives them no
     * order or meaning.
     */
    public static List<NewsListBean> newsListBeens0 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens0_2 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens1 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens2 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens3 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens4 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens5 = new ArrayList<>();
    public static List<NewsListBean> newsListBeens6 = new ArrayList<>();

    public static List<WorkTwoBean> workTwoListBeans0 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans1 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans2 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans3 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans4 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans5 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans6 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans7 = new ArrayList<>();
    public static List<WorkTwoBean> workTwoListBeans8 = new ArrayList<>();

    public static List<MyWork> myWorks = new ArrayList<>();

    public static List<MyLetter> myLetters = new ArrayList<>();

    public static List<DataPublicBean> dataPublics02 = new ArrayList<>();
    public static List<DataPublicBean> dataPublics0304 = new ArrayList<>();
    public static List<ExcuteLawPublicBean> excuteLawPublics = new ArrayList<>();
}
