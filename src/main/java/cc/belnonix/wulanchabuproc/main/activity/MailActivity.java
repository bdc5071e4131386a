/*
 * Shows a letter-submission form in an embedded web view and reacts to the server's JSON reply.
 * onCreate sends a user with no MyApplication.mUser to the login screen. Otherwise it fills a
 * fixed HTML template through replaceHtml with the title from the intent, the category id and the
 * user's token, then loads it. After each page finishes, its body text is read back and parsed as
 * a JsResponse: at API 18 and below through the injected androidObject, above that through
 * evaluateJavascript. Code "0" reloads the kept form, and code "1" blanks the view and shows the
 * returned query code in a dialog that closes the screen.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.model.JsResponse;
import cc.belnonix.wulanchabuproc.util.LogUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Activity that hosts the form page. The lint suppression goes with setWebView turning JavaScript
 * on, which both the page's own scripts and the reading of the reply body depend on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MailActivity extends AppCompatActivity {

    /**
     * Log tag; the two reply-reading paths append a suffix to it so their output can be told
     * apart.
     */
    private static final String TAG = "MailActivity";

    private ImageView imgBack;
    private TextView txtTitle;
    private WebView webView;
    /**
     * Finished form page produced by replaceHtml. It is kept so that a reply with code "0" can
     * reload the same filled-in template without rebuilding it or reading the intent again.
     */
    private String mReplacedHtml;
    /**
     * Loading indicator created in setListener. It is dismissed when any page finishes, or at once
     * in the branch where the user is not logged in.
     */
    private ProgressDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_webpage);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The keyboard starts hidden, and the window resizes when the keyboard opens, so the
        // form's lower fields can still be brought into view above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Both extras may be absent. A missing mailname yields null, and a missing catid yields
        // -1, which then goes into the hidden data[catid] field as the text "-1".
        final String mailName = getIntent().getStringExtra("mailname");
        final int catId = getIntent().getIntExtra("catid", -1);
        // The order matters. findViewById must run before setWebView and setListener because both
        // use the views it assigns. setListener must run before the login check because that
        // branch dismisses the dialog setListener creates.
        findViewById();
        setWebView();
        setListener();
        // The title bar shows the same name that replaceHtml escapes and writes into the page
        // header and title.
        txtTitle.setText(mailName);
        // With no logged-in user there is no token to post, so the screen hands off to the login
        // activity and finishes without ever loading the template.
        if (MyApplication.mUser == null) {
            Intent intent = new Intent(MailActivity.this,LogInActivity.class);
            startActivity(intent);
            // The dialog already exists here because setListener ran above.
            mDialog.dismiss();
            MailActivity.this .finish();
        } else {
            // Fixed page template whose form posts multipart data to the API script. Besides the
            // visible data[...] fields it carries the hidden fun and data[type] fields. Before
            // posting, the form's onSubmit runs Validator.Validate, and the require, datatype and
            // msg attributes are the per-field rules that check reads. replaceHtml depends on
            // three markers in this text: the closing form tag, the placeholder title and the
            // fixed host prefix of the links. Changing any of them here silently stops the
            // matching replacement.
            final String html_str = "<!doctype html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "\n" +
                    "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                    "    <meta name=\"viewport\" content=\"width=320px,user-scalable=no\"/>\n" +
                    "    <meta name=\"format-detection\" content=\"telephone=no,email=no,adress=no\">\n" +
                    "    <title>局长信箱</title>\n" +
                    "    <script type=\"text/javascript\">\n" +
                    "        var isiOS = (/(iPhone|iPad|iPod).*AppleWebKit.(?!.*Safari)/).test(navigator.appVersion);\n" +
                    "        var __wx_hidden_toolbar = false;\n" +
                    "    </script>\n" +
                    "\n" +
                    "    <script type=\"text/javascript\" src=\"http://203.0.113.10/wx/js/jquery_1.9.js?ts=147\"></script>\n" +
                    "    <script type=\"text/javascript\" src=\"http://203.0.113.10/wx/js/jNotify.jquery.js?ts=147\"></script>\n" +
                    "    <script type=\"text/javascript\" src=\"http://203.0.113.10/wx/js/common.js?ts=147\"></script>\n" +
                    "    <script type=\"text/javascript\" src=\"http://203.0.113.10/include/js/jquery.form.js?ts=147\"></script>\n" +
                    "    <script type=\"text/javascript\" src=\"http://203.0.113.10/wx/js/iosDialog/jquery.iosDialog.js\"></script>\n" +
                    "    <link href=\"http://203.0.113.10/wx/js/iosDialog/iosDialog.css\" rel=\"stylesheet\" type=\"text/css\" media=\"screen\"/>\n" +
                    "    <script type=\"text/javascript\" src=\"http://203.0.113.10/wx/js/sq_common.js?ts=1498804424\"></script>\n" +
                    "    <link rel=\"stylesheet\" type=\"text/css\"\n" +
                    "          href=\"http://203.0.113.10/include/js/mobiscroll/mobiscroll.custom-2.17.0.min.css?ts=1498804424\">\n" +
                    "    <script type=\"text/javascript\"\n" +
                    "            src=\"http://203.0.113.10/include/js/mobiscroll/mobiscroll.custom-2.17.0.min.js?ts=1498804424\"></script>\n" +
                    "\n" +
                    "\n" +
                    "    <script type=\"text/javascript\" charset=\"utf-8\">\n" +
                    "        var all_div_id = ['s6647786', 's93426545'];\n" +
                    "        var marqueen_a = [0];\n" +
                    "        var _content_id_a = [];\n" +
                    "        var json_command_bs = '';\n" +
                    "        var _ya_a = [];\n" +
                    "        var _ya_b = [];\n" +
                    "        var _yah_id_a = [];\n" +
                    "        var _content_no = 0;\n" +
                    "        var _content_have = 0;\n" +
                    "        var _index_url = \"qdefault.php\";\n" +
                    "        var __wx_openid_url_ext = \"\";\n" +
                    "        var wfcx_data = '{\"getJszWeifa\":{\"jszh\":\"777\",\"dah\":\"123123gygyyg1233\"},\"getCarWeifa\":{\"hpzl\":\"02\",\"hphm\":\"N0160\",\"fdjh\":\"1453\"}}';\n" +
                    "        $(document).ready(function () {\n" +
                    "            $('img').bind('dragstart', function (event) {\n" +
                    "                event.preventDefault();\n" +
                    "            });\n" +
                    "        });\n" +
                    "    </script>\n" +
                    "    <link href=\"http://203.0.113.10/wx/include/css/style_5617.css?ts=147\" rel=\"stylesheet\" type=\"text/css\"\n" +
                    "          media=\"screen\"/>\n" +
                    "    <link href=\"http://203.0.113.10/wx/css/jNotify.jquery.css?ts=147\" rel=\"stylesheet\" type=\"text/css\" media=\"screen\"/>\n" +
                    "    <link href=\"http://203.0.113.10/wx/qwebsite/103216/link.css?ts=147\" rel=\"stylesheet\" type=\"text/css\"\n" +
                    "          media=\"screen\"/>\n" +
                    "    <link href=\"http://203.0.113.10/wx/include/css/box.css?ts=147\" rel=\"stylesheet\" type=\"text/css\" media=\"screen\"/>\n" +
                    "    <link rel=\"stylesheet\" href=\"http://203.0.113.10/include/css/wx_temp.css?ts=1498804424\">\n" +
                    "    <style>\n" +
                    "        #pagination-clean li {\n" +
                    "            border: 0;\n" +
                    "            margin: 0;\n" +
                    "            padding: 0;\n" +
                    "            font-size: 12px;\n" +
                    "            list-style: none;\n" +
                    "            float: left;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-clean li, #pagination-clean a {\n" +
                    "            margin-right: 2px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-clean .previous-off,\n" +
                    "        #pagination-clean .next-off {\n" +
                    "            color: #888888;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            font-weight: bold;\n" +
                    "            padding: 3px 4px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-clean .next a,\n" +
                    "        #pagination-clean previous a {\n" +
                    "            border: none;\n" +
                    "            font-weight: bold;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-clean .active {\n" +
                    "            color: #000000;\n" +
                    "            font-weight: bold;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            padding: 4px 6px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-clean a:link,\n" +
                    "        #pagination-clean a:visited {\n" +
                    "            color: #0e509e;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            padding: 3px 6px;\n" +
                    "            text-decoration: underline;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-clean a:hover {\n" +
                    "            text-decoration: none;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg li {\n" +
                    "            border: 0;\n" +
                    "            margin: 0;\n" +
                    "            padding: 0;\n" +
                    "            font-size: 12px;\n" +
                    "            list-style: none;\n" +
                    "            float: left;\n" +
                    "            margin-right: 5px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg a {\n" +
                    "            border: solid 1px #9aafe5;\n" +
                    "            margin-right: 2px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg .previous-off,\n" +
                    "        #pagination-digg .next-off {\n" +
                    "            border: solid 1px #DEDEDE;\n" +
                    "            color: #888888;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            font-weight: bold;\n" +
                    "            margin-right: 2px;\n" +
                    "            padding: 3px 4px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg .next a,\n" +
                    "        #pagination-digg .previous a {\n" +
                    "            font-weight: bold;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg .active {\n" +
                    "            background: #2e6ab1;\n" +
                    "            color: #FFFFFF;\n" +
                    "            font-weight: bold;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            padding: 4px 6px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg a:link,\n" +
                    "        #pagination-digg a:visited {\n" +
                    "            color: #0e509e;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            padding: 3px 6px;\n" +
                    "            text-decoration: none;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-digg a:hover {\n" +
                    "            border: solid 1px #0e509e;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-flickr li {\n" +
                    "            border: 0;\n" +
                    "            margin: 0;\n" +
                    "            padding: 0;\n" +
                    "            font-size: 12px;\n" +
                    "            list-style: none;\n" +
                    "            float: left;\n" +
                    "            text-align: center;\n" +
                    "            line-height: 32px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-flickr a {\n" +
                    "            border: solid 1px #DDDDDD;\n" +
                    "            margin-right: 2px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-flickr .previous-off,\n" +
                    "        #pagination-flickr .next-off {\n" +
                    "            color: #666666;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            font-weight: bold;\n" +
                    "            padding: 3px 4px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-flickr .next a,\n" +
                    "        #pagination-flickr .previous a {\n" +
                    "            font-weight: bold;\n" +
                    "            border: solid 1px #FFFFFF;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-flickr .active {\n" +
                    "            color: #ff0084;\n" +
                    "            font-weight: bold;\n" +
                    "            display: block;\n" +
                    "            float: left;\n" +
                    "            padding: 4px 6px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #pagination-flickr a:link,\n" +
                    "        #pagination-flickr a:visited,\n" +
                    "        #pagination-flickr a:hover {\n" +
                    "\n" +
                    "            width: 50px;\n" +
                    "            height: 32px;\n" +
                    "            border: 1px solid #c9c9c9;\n" +
                    "            background-image: -moz-linear-gradient(top, rgb(255, 255, 255), rgb(224, 224, 224));\n" +
                    "            background-image: -webkit-gradient(linear, 0% 0%, 0% 100%, from(rgb(255, 255, 255)), color-stop(0.5, rgb(237, 237, 237)), to(rgb(224, 224, 224)));\n" +
                    "            border: 1px solid #dadada;\n" +
                    "            text-shadow: 1px 1px 1px #fff;\n" +
                    "            color: #767676;\n" +
                    "            display: inline-block;\n" +
                    "            line-height: 32px;\n" +
                    "            border-radius: 2px;\n" +
                    "        }\n" +
                    "    </style>\n" +
                    "    <style type=\"text/css\">\n" +
                    "        ol, ul, li {\n" +
                    "            margin: 0;\n" +
                    "            padding: 0;\n" +
                    "            border: 0;\n" +
                    "            vertical-align: baseline;\n" +
                    "        }\n" +
                    "\n" +
                    "        ol, ul {\n" +
                    "            list-style: none;\n" +
                    "        }\n" +
                    "\n" +
                    "        /*#bodybackp {  }*/\n" +
                    "        #bodybackp {\n" +
                    "            TOP: 0px\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav {\n" +
                    "            HEIGHT: 47px;\n" +
                    "            WIDTH: 320px;\n" +
                    "            POSITION: absolute;\n" +
                    "            LEFT: 0px;\n" +
                    "            Z-INDEX: 20;\n" +
                    "            DISPLAY: none;\n" +
                    "            TOP: 162px;\n" +
                    "            BACKGROUND-COLOR: rgb(175, 235, 70)\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_1 {\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_3 {\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_4 {\n" +
                    "            height: 40px;\n" +
                    "            width: 100px;\n" +
                    "            float: left;\n" +
                    "            margin: 3px;\n" +
                    "            background-color: rgb(232, 95, 145);\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_5 {\n" +
                    "            PADDING-BOTTOM: 10px;\n" +
                    "            PADDING-TOP: 10px;\n" +
                    "            PADDING-LEFT: 10px;\n" +
                    "            PADDING-RIGHT: 10px\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_6 {\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_7 {\n" +
                    "            HEIGHT: 40px;\n" +
                    "            WIDTH: 100px;\n" +
                    "            FLOAT: left;\n" +
                    "            MARGIN: 3px;\n" +
                    "            BACKGROUND-COLOR: rgb(232, 95, 145)\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_8 {\n" +
                    "            PADDING-BOTTOM: 10px;\n" +
                    "            PADDING-TOP: 10px;\n" +
                    "            PADDING-LEFT: 10px;\n" +
                    "            PADDING-RIGHT: 10px\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_b1 {\n" +
                    "            HEIGHT: 47px;\n" +
                    "            POSITION: absolute;\n" +
                    "            Z-INDEX: -1\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_b2 {\n" +
                    "            HEIGHT: 47px;\n" +
                    "            POSITION: absolute;\n" +
                    "            Z-INDEX: -1\n" +
                    "        }\n" +
                    "\n" +
                    "        #nav_b3 {\n" +
                    "            HEIGHT: 47px;\n" +
                    "            WIDTH: 220px;\n" +
                    "            POSITION: absolute;\n" +
                    "            Z-INDEX: -2\n" +
                    "        }\n" +
                    "\n" +
                    "        #menu {\n" +
                    "            FONT-SIZE: 14px;\n" +
                    "            HEIGHT: 20px;\n" +
                    "            WIDTH: 307px;\n" +
                    "            POSITION: absolute;\n" +
                    "            FONT-WEIGHT: bold;\n" +
                    "            COLOR: rgb(30, 104, 189);\n" +
                    "            LEFT: 11px;\n" +
                    "            Z-INDEX: 21;\n" +
                    "            DISPLAY: none;\n" +
                    "            TOP: 146px;\n" +
                    "            postion: absolute;\n" +
                    "            overflow: hidden;\n" +
                    "        }\n" +
                    "\n" +
                    "        #menu a {\n" +
                    "            COLOR: rgb(30, 104, 189);\n" +
                    "            MARGIN-RIGHT: 6px\n" +
                    "        }\n" +
                    "\n" +
                    "        #bd {\n" +
                    "            HEIGHT: 610px\n" +
                    "        }\n" +
                    "\n" +
                    "        #table_footer {\n" +
                    "            HEIGHT: 0px;\n" +
                    "        }\n" +
                    "\n" +
                    "        /*\n" +
                    "         #background_1 {min-height:1px;; }\n" +
                    "         #background_2 {min-height:1px;;}\n" +
                    "         */\n" +
                    "        #alltable {\n" +
                    "            position: relative;\n" +
                    "            width: 320px;\n" +
                    "            margin: 0 auto;;\n" +
                    "        }\n" +
                    "\n" +
                    "    </style>\n" +
                    "</head>\n" +
                    "<BODY id=\"bodybackp\" align=\"TOP: 0px\">\n" +
                    "<div id=\"append_parent\"></div>\n" +
                    "\n" +
                    "\n" +
                    "<div id=\"alltable\">\n" +
                    "    <table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" height=\"100%\" style=\"table-layout:fixed; border-top:0\">\n" +
                    "        <TR>\n" +
                    "            <TD id=\"table_header\"\n" +
                    "                style=\"BORDER-TOP: medium none; HEIGHT: 222px; BORDER-RIGHT: medium none; BORDER-BOTTOM: medium none; BORDER-LEFT: medium none\">\n" +
                    "                &nbsp;\n" +
                    "            </TD>\n" +
                    "        </TR>\n" +
                    "        <tr>\n" +
                    "            <td id=\"bd\">\n" +
                    "                <div id=\"bd_10\" style=\"HEIGHT: 610px\"></div>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "        <tr>\n" +
                    "            <td id=\"table_footer\" valign=\"top\">\n" +
                    "                <div style=\"position:relative; left:0; top:0px;\"></div>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "    </table>\n" +
                    "    <div align=\"left\" id=\"nav\">\n" +
                    "        <div id=\"nav_b1\"></div>\n" +
                    "        <div id=\"nav_b2\"></div>\n" +
                    "        <div id=\"nav_b3\"></div>\n" +
                    "        <div id=\"nav_resize\" style=\"display:none\" class=\"oho_resize\"></div>\n" +
                    "        <div id=\"nav_1\">\n" +
                    "            <DIV id=\"nav_4\">\n" +
                    "                <DIV id=\"nav_5\"><A id=\"nav_3\" href=\"qdefault.php\">首页</A></DIV>\n" +
                    "            </DIV>\n" +
                    "        </div>\n" +
                    "    </div>\n" +
                    "    <DIV id=\"ohid_s6647786\"\n" +
                    "         style=\"height: 128px; width: 320px; position: absolute; left: 0px; z-index: 9; top: 0px; background-color: rgb(255, 255, 255);\">\n" +
                    "        <DIV id=\"s6647786_c\"\n" +
                    "             style=\"overflow: hidden; height: 100%; width: 100%; position: absolute; left: 0px; z-index: 5; top: 0px;\">\n" +
                    "            <DIV id=\"s6647786_content\" style=\"\"><a href='http://portal.example/wx/qdefault.php'><img width='100%'\n" +
                    "                                                                                                        border=0\n" +
                    "                                                                                                        src='http://203.0.113.10/files/103216/1704/x_6eb2452455.jpg'></a>\n" +
                    "            </DIV>\n" +
                    "        </DIV>\n" +
                    "    </DIV>\n" +
                    "    <DIV id=\"ohid_s93426545\"\n" +
                    "         style=\"HEIGHT: 700px; WIDTH: 320px; POSITION: absolute; LEFT: 0px; Z-INDEX: 10; TOP: 132px; BACKGROUND-COLOR: rgb(255,255,255)\">\n" +
                    "        <DIV id=\"s93426545_header\"\n" +
                    "             style='HEIGHT: 40px; WIDTH: 100%; BACKGROUND-IMAGE: url(http://portal.example/wx/files/103216/1704/y_b452452421.png); BACKGROUND-REPEAT: no-repeat; BORDER-BOTTOM: rgb(218,218,218) 0px solid; POSITION: absolute; BACKGROUND-POSITION: 0% 50%; LEFT: 15px; FILTER: none; Z-INDEX: 8'>\n" +
                    "            <DIV id=\"s93426545_header0\"\n" +
                    "                 style='HEIGHT: 100%; WIDTH: 280px; POSITION: absolute; LEFT: 20px; TOP: 0px'></DIV>\n" +
                    "            <DIV id=\"s93426545_header1\"\n" +
                    "                 style='HEIGHT: 100%; WIDTH: 100%; POSITION: absolute; LEFT: 0px; TOP: 0px'></DIV>\n" +
                    "            <DIV id=\"s93426545_header2\"\n" +
                    "                 style='HEIGHT: 100%; WIDTH: 100%; RIGHT: 0px; POSITION: absolute; TOP: 0px'></DIV>\n" +
                    "            <DIV id=\"s93426545_header3\"\n" +
                    "                 style='HEIGHT: 100%; WIDTH: 60px; POSITION: absolute; LEFT: 5px; TOP: 5px'></DIV>\n" +
                    "            <DIV id=\"s93426545_header4\"\n" +
                    "                 style='HEIGHT: 100%; WIDTH: 80px; RIGHT: 0px; POSITION: absolute; TEXT-ALIGN: right; TOP: 0px'><a\n" +
                    "                    href=\"\"></a></DIV>\n" +
                    "            <DIV id=\"s93426545_header5\"\n" +
                    "                 style='FONT-SIZE: 14px; HEIGHT: 100%; WIDTH: 60%; POSITION: absolute; FONT-WEIGHT: bold; COLOR: rgb(51,51,51); LEFT: 10px; TOP: 13px'>\n" +
                    "                局长信箱\n" +
                    "            </DIV>\n" +
                    "        </DIV>\n" +
                    "        <DIV id=\"s93426545_c\"\n" +
                    "             style=\"OVERFLOW: hidden; HEIGHT: 100%; WIDTH: 100%; POSITION: absolute; LEFT: 0px; Z-INDEX: 5; TOP: 0px\">\n" +
                    "            <DIV id=\"s93426545_content\" style=\"PADDING-TOP: 45px; PADDING-LEFT: 10px; PADDING-RIGHT: 5px\">\n" +
                    "                <!-- 上传DVD视频 -->\n" +
                    "                <script type=\"text/javascript\">\n" +
                    "                    function uploadok(v) {\n" +
                    "                        startRequest('POST', 'showdvd.php', '', show_dvd);\n" +
                    "                        return;\n" +
                    "                    }\n" +
                    "                    function show_dvd(v) {\n" +
                    "                        //$(\"show_dvd\").innerHTML=v;\n" +
                    "                        document.getElementById('show_dvd').value = v\n" +
                    "                        closeMaskDiv();\n" +
                    "                    }\n" +
                    "                </script>\n" +
                    "\n" +
                    "\n" +
                    "                <form name=\"TFORM\" method=\"post\" action=\"http://203.0.113.10/jeep_mobile/jeep_api.php\"\n" +
                    "                      enctype=\"multipart/form-data\"\n" +
                    "                      target=\"hideiframe\" onSubmit=\"return Validator.Validate(this,1)\">\n" +
                    "                    <TABLE align=center class=wx_table borderColor=#999999\n" +
                    "                           style=\"WIDTH: 100%; BORDER-COLLAPSE: collapse; TEXT-ALIGN: left\" border=0 cellSpacing=2\n" +
                    "                           cellPadding=3>\n" +
                    "                        <TBODY>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\" colSpan=2><IMG style=\"WIDTH: 70%\"\n" +
                    "                                                                                                src=\"http://203.0.113.10/wx/files/103216/1704/x_2d02452497.JPG\">\n" +
                    "                            </TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; WIDTH: 22%; VERTICAL-ALIGN: middle; TEXT-ALIGN: left\">\n" +
                    "                                <FONT color=#333333>信件主题:</FONT></TD>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><INPUT title=请输入您信件的主题！\n" +
                    "                                                                                        style=\"VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 451px; Z-INDEX: 10; TOP: 8px\"\n" +
                    "                                                                                        require=\"true\" msg=\"请输入您信件的主题！\"\n" +
                    "                                                                                        name=\"data[oho_var1]\">&nbsp;<FONT\n" +
                    "                                    color=#ff0000> *</FONT></TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; VERTICAL-ALIGN: top; TEXT-ALIGN: left\"><FONT\n" +
                    "                                    color=#333333>信件内容:</FONT></TD>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><TEXTAREA title=请具体描述您要表达的内容！\n" +
                    "                                                                                           style=\"HEIGHT: 100px; WIDTH: 90%; VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 280px; Z-INDEX: 10; TOP: 61px\"\n" +
                    "                                                                                           rows=1 cols=5 require=\"true\"\n" +
                    "                                                                                           msg=\"请具体描述您要表达的内容！\"\n" +
                    "                                                                                           name=\"data[oho_txt1]\"></TEXTAREA>&nbsp;\n" +
                    "                                <FONT color=#ff0000>*</FONT></TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\" colSpan=2><IMG style=\"WIDTH: 100%\"\n" +
                    "                                                                                                src=\"http://203.0.113.10/wx/files/103216/1704/x_2d02452496.jpg\">\n" +
                    "                            </TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><FONT\n" +
                    "                                    color=#333333>姓名:</FONT></TD>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><INPUT title=请输入您的姓名！\n" +
                    "                                                                                        style=\"VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 120px; Z-INDEX: 10; TOP: 179px\"\n" +
                    "                                                                                        require=\"true\" msg=\"请输入您的姓名！\"\n" +
                    "                                                                                        name=\"data[oho_var2]\">&nbsp;\n" +
                    "                                <FONT\n" +
                    "                                        color=#ff0000>*</FONT></TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><FONT\n" +
                    "                                    color=#333333>E-MAIL:</FONT></TD>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><INPUT title=请输入您的邮箱地址！\n" +
                    "                                                                                        style=\"VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 761px; Z-INDEX: 10; TOP: 176px\"\n" +
                    "                                                                                        require=\"false\" msg=\"请输入您的邮箱地址！\"\n" +
                    "                                                                                        datatype=\"Email\"\n" +
                    "                                                                                        name=\"data[oho_var4]\"></TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><FONT\n" +
                    "                                    color=#333333>联系电话:</FONT></TD>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><INPUT title=请输入您的联系电话！\n" +
                    "                                                                                        style=\"VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 140px; Z-INDEX: 10; TOP: 224px\"\n" +
                    "                                                                                        require=\"true\" msg=\"请输入您的联系电话！\"\n" +
                    "                                                                                        datatype=\"Number\"\n" +
                    "                                                                                        name=\"data[oho_var5]\">&nbsp;\n" +
                    "                                <FONT\n" +
                    "                                        color=#ff0000>*</FONT></TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><FONT\n" +
                    "                                    color=#333333>邮政编码:</FONT></TD>\n" +
                    "                            <TD style=\"VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><INPUT title=请输入您的邮政编码！\n" +
                    "                                                                                        style=\"VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 584px; Z-INDEX: 10; TOP: 221px\"\n" +
                    "                                                                                        require=\"false\" msg=\"请输入您的邮政编码！\"\n" +
                    "                                                                                        datatype=\"Zip\"\n" +
                    "                                                                                        name=\"data[oho_num1]\">\n" +
                    "                            </TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"FONT-SIZE: 12px; FONT-FAMILY: 宋体; VERTICAL-ALIGN: middle; TEXT-ALIGN: left\"><FONT\n" +
                    "                                    color=#333333>联系地址:</FONT></TD>\n" +
                    "                            <TD><INPUT title=请输入您的联系地址！\n" +
                    "                                       style=\"VERTICAL-ALIGN: middle; POSITION: static; TEXT-ALIGN: left; LEFT: 149px; Z-INDEX: 10; TOP: 265px\"\n" +
                    "                                       require=\"false\" msg=\"请输入您的联系地址！\" name=\"data[oho_var3]\"></TD>\n" +
                    "                        </TR>\n" +
                    "                        <TR>\n" +
                    "                            <TD style=\"HEIGHT: 50px; VERTICAL-ALIGN: middle; TEXT-ALIGN: center\" colSpan=2><INPUT\n" +
                    "                                    type=submit value=提交></TD>\n" +
                    "                        </TR>\n" +
                    "                        </TBODY>\n" +
                    "                    </TABLE>\n" +
                    "                    <input type=\"hidden\" name=\"data[type]\" value=\"1\">\n" +
                    "                    <input type=\"hidden\" name=\"fun\" value=\"insert_xj\">\n" +
                    "                </form>\n" +
                    "            </DIV>\n" +
                    "        </DIV>\n" +
                    "    </DIV>\n" +
                    "</div>\n" +
                    "</BODY>\n" +
                    "</html>\n" +
                    "                        \n";
            // mUser is known to be non-null in this branch, so the token read is guarded by the
            // check above.
            String token = MyApplication.mUser.getToken();
            // The result is stored in the field rather than a local so that both reply handlers
            // can reload it later.
            mReplacedHtml = replaceHtml(html_str, mailName, catId, token);
            // No base URL is given, so the page relies on the absolute links that replaceHtml
            // rewrote to start with Constant.BASE_URL.
            webView.loadDataWithBaseURL(null, mReplacedHtml, "text/html", "UTF-8", null);
        }
    }

    /**
     * Rewrites the template with four String.replace calls, and each one substitutes every
     * occurrence of its target. First, hidden catid, cattitle and token inputs are spliced in just
     * before the closing form tag, so they post with the letter. The template has one form, so
     * these inputs are added once. For example, catid 12 and token ab&c produce value="12" and
     * value="ab&amp;c". The mail name and token are escaped before any of this, and the number
     * needs no escaping.
     */
    private String replaceHtml(String str, String mailName, int catid, String token){
        // 插入页面前先转义，防止标题或令牌中的字符改写页面结构
        String safeName = escapeHtml(mailName);
        String safeToken = escapeHtml(token);
        // The catid is an int concatenated straight into the attribute, so -1 from a missing extra
        // appears as value="-1".
        str = str.replace("</form>","<input type=\"hidden\" name=\"data[catid]\" value=\""+catid+"\"><input type=\"hidden\" name=\"data[cattitle]\" value=\""+ safeName +"\"><input type=\"hidden\" name=\"token\" value=\""+safeToken+"\"></form>");
        // Every meta tag in the template, three of them, gets a device-width viewport name and
        // content prepended. In the tag that already declares the 320px viewport, the prepended
        // attributes come first, and HTML parsing keeps the first of duplicated attributes, so
        // device-width takes effect.
        str = str.replace("<meta","<meta name='viewport' content='width=device-width, initial-scale=1.0'");
        // The placeholder title appears both in the title element and in the header box, so both
        // end up showing the escaped mail name.
        str = str.replace("局长信箱",safeName);
        // The fixed host prefix is swapped last, for every script, stylesheet, image and the form
        // action that use it. The page resources and the submission then go to the configured
        // server.
        str = str.replace("http://203.0.113.10/", Constant.BASE_URL);
        return str;
    }

    /**
     * Null passes through unchanged. Otherwise TextUtils.htmlEncode turns <, >, &, ' and " into
     * entities so the text can sit inside a quoted attribute or an element body without changing
     * the markup. For example, a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Shows the loading dialog straight away, before any page load starts. It also wires the back
     * image to the same teardown the back key uses when the web view has no history.
     */
    private void setListener() {
        mDialog = ProgressDialog.show(this,"","加载中");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JavaScript打开新窗口
        settings.setAllowFileAccess(true); // 允许文件访问
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport mode honours the page's viewport meta tag, and overview mode starts the
        // page zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The name injectedObject must match the javascript: URL built in onPageFinished for API
        // 18 and below. Only methods marked with JavascriptInterface, here jsMethod, can be called
        // from page script.
        webView.addJavascriptInterface(new androidObject(), "injectedObject");

        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Delegates every navigation decision to the base client unchanged.
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                //结束
                if(url.equals("about:blank")){
                    super.onPageFinished(view, url);
                }else {
                    LogUtils.d(TAG, url);

                    // 读取页面内容（提交结果）：低版本通过注入对象回传，高版本直接执行脚本取值
                    if(Build.VERSION.SDK_INT<=18){
                        // On this path the raw innerHTML is handed to androidObject.jsMethod,
                        // which parses and branches itself. loadUrl returns before any of that
                        // work happens.
                        view.loadUrl("javascript:window.injectedObject.jsMethod(document.getElementsByTagName(\"body\")[0].innerHTML);");
                    }else{
                        // evaluateJavascript delivers the value JSON-encoded on the callback: a
                        // string in double quotes with its inner quotes and backslashes escaped.
                        view.evaluateJavascript("javascript:document.getElementsByTagName(\"body\")[0].innerHTML", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                LogUtils.d(TAG+"htmlCode->", s);
                                // Removing every backslash and then the first and last characters
                                // unwraps the value. For example,
                                // "{\"code\":\"1\",\"result\":\"A7\"}" becomes
                                // {"code":"1","result":"A7"}. Backslashes that belong to the
                                // reply's own values are removed as well.
                                String htmlCode= s.replace("\\","");
                                htmlCode = htmlCode.substring(1, htmlCode.length()-1);
                                LogUtils.d(TAG+"htmlCode->", htmlCode);
                                // Stays null when parsing throws, and the code check below treats
                                // that the same as an unknown code.
                                JsResponse response = null;
                                try {
                                    response = JSONObject.parseObject(htmlCode,JsResponse.class);
                                } catch (JSONException e) {
                                    // 不是提交结果（如服务器的错误页）：页面照常显示
                                }
                                // Code "0" reloads the form template so a fresh letter can be
                                // entered, and code "1" finishes the flow. Any other code,
                                // including a null response from a page that is not JSON, leaves
                                // the current page showing as it is.
                                String code = response == null ? null : response.getCode();
                                if("0".equals(code)){
                                    webView.loadDataWithBaseURL(null, mReplacedHtml, "text/html", "UTF-8", null);
                                }else if("1".equals(code)){
                                    // Loading a blank page first clears the reply text behind the
                                    // dialog. The about:blank finish that follows is skipped by
                                    // the check at the start of onPageFinished.
                                    webView.loadUrl("about:blank");
                                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(MailActivity.this);
                                    normalDialog.setIcon(R.drawable.default_icon);
                                    normalDialog.setTitle("提交成功");
                                    // The server's result field is shown as the query code the
                                    // user must keep. response cannot be null here because its
                                    // code matched "1".
                                    normalDialog.setMessage("请牢记查询码(在线查询中查询)："+response.getResult());
                                    normalDialog.setPositiveButton("退出",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // This exit finishes the activity directly, without
                                                    // the removeView and destroy steps of closeActivity.
                                                    // onDestroy still destroys the web view afterwards.
                                                    MailActivity.this .finish();
                                                }
                                            });
                                    normalDialog.show();
                                }
                            }
                        });
                    }

                }
                // Called for every finished page, including about:blank. After the first page,
                // calls find the dialog already dismissed and have no further effect.
                mDialog.dismiss();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // 拦截网页alert，改用原生对话框显示
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
               // The alert text appears in a native dialog that cannot be cancelled, so the user
               // has to tap its button to close it.
               AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
               b.setTitle("消息提示").setMessage(message).setPositiveButton("确定", null);
               b.setCancelable(false);
               b.setIcon(R.drawable.default_icon);
               AlertDialog dialog = b.create();
               dialog.show();

                // The alert is confirmed at once, before the user taps the button, so the page
                // script continues without waiting. Returning true stops the web view from showing
                // its own alert as well.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // 加载完成时打印日志
                if (i == 100) {
                    LogUtils.i("打印日志", "加载完成");
                }
            }
        });
    }

    /**
     * This no-argument method overloads the platform findViewById(int), which it calls once for
     * each view. The casts assume the ids in mail_webpage hold an ImageView, a TextView and this
     * library's WebView.
     */
    private void findViewById() {
        imgBack = (ImageView) findViewById(R.id.webpage_back);
        txtTitle = (TextView) findViewById(R.id.webpage_title);
        webView = (WebView) findViewById(R.id.webpage_webview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detaches the web view from its parent before destroying it, then finishes. The back image
     * always uses it, and the back key uses it once web history runs out.
     */
    private void closeActivity() {
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.destroy();
        }
        MailActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers every route out of the activity: the success dialog's exit button, the login
        // redirect, and the back paths.
        if (webView != null) {
            webView.destroy();
        }
    }

    // 供页面脚本回传内容（提交结果）
    private class androidObject{
        /**
         * Receives the body HTML from the javascript: URL loaded in onPageFinished at API 18 and
         * below. The value arrives unquoted, so only backslashes are stripped and no outer
         * characters are cut, unlike the evaluateJavascript path. The branches otherwise match
         * that path: "0" reloads mReplacedHtml, "1" blanks the view and shows the query-code
         * dialog, and anything else leaves the page alone.
         */
        @JavascriptInterface
        public void jsMethod(final String result) {
            // 此方法在网页引擎的线程上调用，界面操作转到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG+"htmlCode->",result);
                    // For example, a body of {"code":"0"} passes through unchanged, parses, and
                    // reloads the form.
                    String htmlCode = result.replace("\\","");
                    LogUtils.d(TAG+"htmlCode->", htmlCode);
                    // Null after a parse failure, so a page that is not JSON counts as having no
                    // code and is left on screen.
                    JsResponse response = null;
                    try {
                        response = JSONObject.parseObject(htmlCode,JsResponse.class);
                    } catch (JSONException e) {
                        // 不是提交结果（如服务器的错误页）：页面照常显示
                    }
                    String code = response == null ? null : response.getCode();
                    if("0".equals(code)){
                        // This reload touches the web view, which is why the work was posted with
                        // runOnUiThread rather than run on the calling thread.
                        webView.loadDataWithBaseURL(null, mReplacedHtml, "text/html", "UTF-8", null);
                    }else if("1".equals(code)){
                        webView.loadUrl("about:blank");
                        // This is the same dialog as in the evaluateJavascript path, built with
                        // the activity as its context. Its one button finishes the activity.
                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(MailActivity.this);
                        normalDialog.setIcon(R.drawable.default_icon);
                        normalDialog.setTitle("提交成功");
                        normalDialog.setMessage("请牢记查询码(在线查询中查询)："+response.getResult());
                        normalDialog.setPositiveButton("退出",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MailActivity.this .finish();
                                    }
                                });
                        normalDialog.show();
                    }
                }
            });
        }
    }



}
