/*
 * Shows one article, fetched by the "tid" intent extra, as a locally built HTML page in a
 * JavaScript-enabled web view. onCreate wires the views and then calls loadData. Its callback
 * hands the subject, release time and Base64 body to getHtml, which decodes and rewrites the body,
 * wraps it with a heading, a date and the script from getJs, and keeps the result in mStrHtml.
 * onKeyDown reuses that stored page to come back from pages opened inside the view, so mStrHtml
 * only holds a page after a successful response has been rendered.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.response.JsonResponse;
import cc.belnonix.wulanchabuproc.util.LogUtils;
import cc.belnonix.wulanchabuproc.view.ProgressWebView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.Call;

/**
 * Function: 全文文字阅读页面
 */
@SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
public class ArticleActivity extends FragmentActivity {

    // Article id sent as the "tid" request parameter; null when the intent carries no such extra.
    String tid;
    TextView textTitle;
    ProgressWebView webView;
    // Last page built by getHtml; onKeyDown reloads it on back, and it stays null until a response
    // with a non-zero code has been rendered.
    private String mStrHtml;

    // Only its length is used: onKeyDown treats a current URL no longer than this string as one to
    // replace with the stored page.
    private String CommonPicUrl = Constant.BASE_URL + "/files/103216/1707/x_5aa2452459.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_content);
        tid = getIntent().getStringExtra("tid");
        textTitle = (TextView) findViewById(R.id.article_content_title);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The title extra is applied only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            textTitle.setText(getIntent().getStringExtra("title"));
        }
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity.this.finish();
            }
        });

        webView = (ProgressWebView) findViewById(R.id.article_content_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true for every scheme other than http and https keeps the web view from
        // loading those links, while http and https pages open inside the view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.toLowerCase().startsWith("http://")
                        && !url.toLowerCase().startsWith("https://");
            }
        });
        loadData();
    }

    // Posts fun and tid to the API. A code of 0 shows a "no content" toast, and any other code is
    // treated as success: the data string is parsed as a JSON object to read subject, releasetime
    // and content. Any exception while parsing or building the page, including a missing or
    // non-numeric releasetime, ends in the parse-failure toast.
    void loadData() {
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_ARTICLE_DETAIL)
                .addParams("tid", tid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows the exception's own text as the toast.
                        AbToastUtil.showToast(ArticleActivity.this, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JsonResponse res = JSONObject.parseObject(response,
                                    JsonResponse.class);
                            if (res.getCode() == 0) {

                                AbToastUtil.showToast(ArticleActivity.this, "暂无内容");

                            } else {

                                webView.loadData(getHtml(JSONObject.parseObject(res.getData()).getString("subject"),
                                        JSONObject.parseObject(res.getData()).getString("releasetime")
                                        , JSONObject.parseObject(res.getData()).getString("content")), "text/html;charset=utf-8", null);
                            }
                        }catch (Exception e){
                            AbToastUtil.showToast(ArticleActivity.this, "数据解析失败");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });

    }

    // Decodes the Base64 body with default flags, then makes each image fill the width and each
    // "files" path absolute. For example, src="files/a.jpg" becomes width=100%
    // src="<BASE_URL>/files/a.jpg". Every occurrence of the text files is prefixed, not only those
    // inside attributes.
    private String getHtml(String subject, String releasetime, String content) {
        String content1 = new String(Base64.decode(content, 0)).replace("src=\"", "width=100% src=\"").replace("files", Constant.BASE_URL + "/files");
        LogUtils.d("Base64", "Base64---->" + content1);
        mStrHtml = "<!Doctype html><html>";
        mStrHtml += "<meta charset='utf-8'>";
        mStrHtml += "<meta http-equiv='X-UA-Compatible' content='IE=edge'>";
        mStrHtml += "<meta name='renderer' content='webkit|ie-comp|ie-stand'>";
        mStrHtml += "<meta name='viewport' content='width=device-width, initial-scale=1.0'>";
        mStrHtml += "<body style='margin:0;padding:5px;font-size:14px'>";
        // The subject is HTML-escaped before insertion, and a null subject prints the word null as
        // the heading.
        mStrHtml += "<h2 style='margin:5px 10px;text-align:center'>"+(subject == null ? "null" : TextUtils.htmlEncode(subject))+"</h2>";
        // releasetime is in seconds, and appending three zeros turns it into milliseconds, so
        // "1500000000" becomes 1500000000000 before it is formatted as yyyy-MM-dd.
        mStrHtml += "<p style='margin-left:20px'>"+AbDateUtil.getStringByFormat(Long.parseLong(releasetime+"000"),"yyyy-MM-dd")+"</p>";
        mStrHtml += content1;
        mStrHtml += "<script>"+getJs()+"</script>";
        mStrHtml += "</body></html>";
        return mStrHtml;
    }

    // Reads assets/article.js line by line and joins the lines with no separator, so "a();" and
    // "b();" become "a();b();". Any failure, such as a missing asset, returns an empty string, and
    // the page then gets an empty script tag.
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

    /**
     * 返回键重转HTML
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webViewUrl:", String.valueOf(webView.getUrl()));
        // Back returns to the stored article only when the view has history and its current URL is
        // no longer than CommonPicUrl; consuming the event here keeps the activity open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && (webView.getUrl().length() <= CommonPicUrl.length())) { //表示按返回键
            webView.loadData(mStrHtml, "text/html;charset=utf-8", null);
            return true; //已处理
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
