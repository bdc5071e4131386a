/*
 * Shows the signed-in user's name and ID number. On creation it posts the stored token with the
 * card action to the shared API endpoint and parses the reply's data field into IdCard records.
 * The first record's nickname and idcard fill two labelled text views, each coloured by getSsb so
 * the label is grey and the value dark.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.model.IdCard;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyIdCardActivity extends AppCompatActivity {

    private TextView mTvMyName;
    private TextView mTvMyIdCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_idcard);
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvMyName = findViewById(R.id.tv_my_name);
        mTvMyIdCardNum = findViewById(R.id.tv_my_idcardnum);
        // The request starts as soon as both text views are found, and they keep their layout
        // content until the reply arrives.
        requestData(this);
    }

    private void requestData(Context context) {
        OkHttpUtils.post().url(Constant.API)
                .addParams("fun", Constant.ACTION_MY_CARD)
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
                        // Code 0 shows the server's message, and 1 means data holds a JSON array
                        // of card records.
                        if (res.getCode() == 0) {
                            Toast.makeText(context, res.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            List<IdCard> idCards = JSONArray.parseArray(res.getData(), IdCard.class);
                            // Only the first record in the array is displayed.
                            IdCard idCard = idCards.get(0);
                            setData(idCard);
                        }
                    }
                });
    }

    private void setData(IdCard idCard) {
        String hint0 = "我的姓名：";
        // The name line is filled from the record's nickname field.
        String nickname = idCard.getNickname();
        String str0 = hint0 + nickname;
        mTvMyName.setText(getSsb(hint0, str0));

        String hint1 = "我的证件号：";
        String idcard = idCard.getIdcard();
        String str1 = hint1 + idcard;
        // Each line gets its own spans, sized to its own label.
        mTvMyIdCardNum.setText(getSsb(hint1, str1));
    }

    /**
     * Colours the first hint.length() characters grey and the rest dark. Example: the hint
     * "我的证件号：" has 6 characters, so for an 18-character ID the string is 24 long, giving grey over
     * 0–6 and dark over 6–24.
     */
    public SpannableStringBuilder getSsb(String hint, String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#a3a2a2")), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2e2e2e")), hint.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
