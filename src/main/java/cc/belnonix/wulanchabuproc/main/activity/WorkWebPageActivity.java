/*
 * Opens a page in a Tencent X5 WebView with JavaScript on and shows the intent's subject extra as
 * the title. Back first walks the page history; only with no history left does it close the
 * screen, and onDestroy releases the WebView.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The online handling page (去办理) of one service item, Constant.WORKAPI with its tid.
 */
public class WorkWebPageActivity extends AppCompatActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_webpage);
        ImageView imgBack = (ImageView) findViewById(R.id.webpage_back);
        TextView txtTitle = (TextView) findViewById(R.id.webpage_title);
        webView = (WebView) findViewById(R.id.webpage_webview);

        txtTitle.setText(getIntent().getStringExtra("subject"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps followed links inside this WebView instead of passing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        // A missing tid extra is concatenated as the text null, giving a URL ending in &tid=null.
        webView.loadUrl(Constant.WORKAPI + "&tid=" + getIntent().getStringExtra("tid"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first, so the screen closes only once there is nothing
        // left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish is called here and the key event still falls through to super below.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after the activity so its resources go with the screen.
        webView.destroy();
    }
}
