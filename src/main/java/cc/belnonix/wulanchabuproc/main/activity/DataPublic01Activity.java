/*
 * Shows the information disclosure guide as a single locally built HTML page. onCreate enables
 * JavaScript on the web view and calls loadData. loadData shows a progress dialog, posts the guide
 * request and, on success, renders the page produced by getHtml with the script read by getJs. The
 * dialog is removed in onAfter. The page follows the article screen's layout but is built from
 * title, updatetime and content, and it is not kept for later reuse.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.response.JsonResponse;
import cc.belnonix.wulanchabuproc.util.LogUtils;
import cc.belnonix.wulanchabuproc.view.ProgressWebView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.Call;

/**
 * 信息指南
 */
public class DataPublic01Activity extends AppCompatActivity {

    /**
     * The only view used after onCreate; the response callback loads the generated page into it.
     */
    private ProgressWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_public01);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPublic01Activity.this.finish();
            }
        });

        mWebView = (ProgressWebView) findViewById(R.id.article_content_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);

        loadData();
    }

    /**
     * The request carries only the fun parameter, so the server decides which guide to return.
     * Code 0 shows a "no content" toast. Any other code parses the data string as a JSON object
     * for title, updatetime and content, and any exception there, including a null or non-numeric
     * updatetime, ends in the parse-failure toast.
     */
    void loadData() {
        // Shown before the request so that loading stays visible until onAfter removes the dialog.
        AbDialogUtil.showProgressDialog(this, 0, "加载中...");
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_XXGK_ZN)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AbToastUtil.showToast(DataPublic01Activity.this, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JsonResponse res = JSONObject.parseObject(response,
                                    JsonResponse.class);
                            if (res.getCode() == 0) {

                                AbToastUtil.showToast(DataPublic01Activity.this, "暂无内容");

                            } else {

                                mWebView.loadData(getHtml(JSONObject.parseObject(res.getData()).getString("title"),
                                        JSONObject.parseObject(res.getData()).getString("updatetime")
                                        , JSONObject.parseObject(res.getData()).getString("content")), "text/html;charset=utf-8", null);

                            }
                        }catch (Exception e){
                            AbToastUtil.showToast(DataPublic01Activity.this, "数据解析失败");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        AbDialogUtil.removeDialog(DataPublic01Activity.this);
                        // 隐藏圈圈进度条
                        super.onAfter(id);
                    }
                });
    }

    /**
     * Decodes the Base64 body with default flags, makes every "files" occurrence absolute and caps
     * image width. For example, <img src="files/a.png"> becomes <img
     * style='max-width:100%;height:auto;' src="<BASE_URL>/files/a.png">.
     */
    private String getHtml(String title, String updatetime, String content) {
        String content1 = new String(Base64.decode(content, 0)).replace("files", Constant.BASE_URL + "/files").replace("<img", "<img style='max-width:100%;height:auto;'");
        LogUtils.d("Base64", "Base64---->" + content1);
        String strHtml = "<!Doctype html><html>";
        strHtml += "<meta charset='utf-8'>";
        strHtml += "<meta http-equiv='X-UA-Compatible' content='IE=edge'>";
        strHtml += "<meta name='renderer' content='webkit|ie-comp|ie-stand'>";
        strHtml += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        strHtml += "<body style='margin:0;padding:5px;font-size:14px'>";
        // The title is HTML-escaped, and a null title prints the word null as the heading.
        strHtml += "<h2 style='margin:5px 10px;text-align:center'>" + (title == null ? "null" : TextUtils.htmlEncode(title)) + "</h2>";
        // updatetime is in seconds and gets three zeros appended to become milliseconds before
        // formatting as yyyy-MM-dd, so "1500000000" becomes 1500000000000.
        strHtml += "<p style='margin-left:20px'>" + AbDateUtil.getStringByFormat(Long.parseLong(updatetime + "000"), "yyyy-MM-dd") + "</p>";
        strHtml += content1;
        strHtml += "<script>" + getJs() + "</script>";
        strHtml += "</body></html>";
        return strHtml;
    }

    /**
     * Lines of assets/article.js are joined with no separator, and any failure yields an empty
     * string and so an empty script tag.
     */
    private String getJs() {
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("article.js"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            bufReader.close();
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity without consulting the web view's history, and the
        // event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
