/*
 * Lists the signed-in user's work items. onCreate attaches a MyWorkAdapter to the shared static
 * list Constant.myWorks and posts ACTION_MY_BS with the user's token. A code 1 reply replaces the
 * list's contents and notifies the adapter, so the screen always reflects Constant.myWorks. Code 0
 * shows the server's message, a transport failure shows a network toast, and other codes are
 * ignored. The back arrow and the back key both finish the activity.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.MyWorkAdapter;
import cc.belnonix.wulanchabuproc.model.MyWork;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyWorkActivity extends AppCompatActivity {

    private ListView mLvMyWork;
    private MyWorkAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        //返回键
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWorkActivity.this.finish();
            }
        });

        mLvMyWork = (ListView) findViewById(R.id.lv_my_work);
        // Constant.myWorks is static, so entries from a previous load are shown until the reply
        // refills the list. The reply keeps this same list object, and the adapter only needs to
        // be notified.
        mAdapter = new MyWorkAdapter(getApplicationContext(), Constant.myWorks);
        mLvMyWork.setAdapter(mAdapter);

        // This call is made after setAdapter because the callback uses mAdapter. It also needs
        // MyApplication.mUser to be non-null for its token.
        requestData(this);
    }

    /**
     * 请求数据
     */
    private void requestData(final Context context) {
        OkHttpUtils.post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_MY_BS)
                .addParams("token", MyApplication.mUser.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        if (res.getCode() == 0) {
                            Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            // The data string is a JSON array of MyWork objects. clear() followed
                            // by addAll() swaps the contents without replacing the list object, so
                            // notifyDataSetChanged() is enough to redraw. An empty array simply
                            // empties the list.
                            List<MyWork> list = JSONArray.parseArray(res.getData(), MyWork.class);
                            Constant.myWorks.clear();
                            Constant.myWorks.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Splits the colouring at hint.length(): the grey span covers [0, hint length) and the dark
     * span covers the rest of str. With a 5-character hint and a 9-character str, that gives [0,5)
     * and [5,9). str must start with hint.
     */
    public SpannableStringBuilder getSsb(String hint, String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // 提示部分与内容部分使用不同颜色
        ForegroundColorSpan fcsHint = new ForegroundColorSpan(Color.parseColor("#a3a2a2"));
        ssb.setSpan(fcsHint, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcsContent = new ForegroundColorSpan(Color.parseColor("#2e2e2e"));
        ssb.setSpan(fcsContent, hint.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is finished, and the event is still handed to super, which supplies the
            // return value.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
