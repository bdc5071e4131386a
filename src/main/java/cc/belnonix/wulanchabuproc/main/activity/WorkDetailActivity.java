/*
 * Shows the details of one service item identified by a "tid" passed in the Intent, and offers a
 * button to handle the item online when it allows that. onCreate finds the title view, then
 * getIntentData reads the extras, shortens and shows the subject, and starts the ACTION_BS_DETAIL
 * request; the remaining views are looked up after the request is started. On a code 1 reply
 * setData fills eleven labelled fields, each built by getSsb with a grey label and dark content,
 * and reveals the go-to-do button when ifonline is positive. That button opens WorkWebPageActivity
 * with the same tid and the shortened subject. A code 0 reply shows a fixed no-data toast rather
 * than the server message.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.model.WorkDetailBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WorkDetailActivity extends AppCompatActivity {

    private TextView mTvWorkDetailTitle;
    private TextView mTvWorkName;
    private TextView mTvWorkObject;
    private TextView mTvWorkAddress;
    private TextView mTvWorkLaw;
    private TextView mTvWorkProcess;
    private TextView mTvWorkMaterial;
    private TextView mTvWorkStandard;
    private TextView mTvWorkDeadline;
    private TextView mTvWorkContact;
    private TextView mTvComplainContact;
    private TextView mTvWorkExplain;
    private TextView mTvGoToDo;

    /**
     * mTid and mSubject are set once by getIntentData and reused by the go-to-do button. mSubject
     * holds the shortened title, not the raw extra.
     */
    private String mTid;
    private String mSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_detail);

        //返回键
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkDetailActivity.this.finish();
            }
        });

        // The title view must be found before getIntentData, which sets its text.
        mTvWorkDetailTitle = (TextView) findViewById(R.id.work_detail_content_title);
        getIntentData();
        mTvWorkName = (TextView) findViewById(R.id.tv_work_name);
        mTvWorkObject = (TextView) findViewById(R.id.tv_work_object);
        mTvWorkAddress = (TextView) findViewById(R.id.tv_work_address);
        mTvWorkLaw = (TextView) findViewById(R.id.tv_work_law);
        mTvWorkProcess = (TextView) findViewById(R.id.tv_work_process);
        mTvWorkMaterial = (TextView) findViewById(R.id.tv_work_material);
        mTvWorkStandard = (TextView) findViewById(R.id.tv_work_standard);
        mTvWorkDeadline = (TextView) findViewById(R.id.tv_work_deadline);
        mTvWorkContact = (TextView) findViewById(R.id.tv_work_contact);
        mTvComplainContact = (TextView) findViewById(R.id.tv_work_complain_contact);
        mTvWorkExplain = (TextView) findViewById(R.id.tv_work_explain);
        mTvGoToDo = (TextView) findViewById(R.id.tv_go_to_do);
    }

    private void getIntentData() {
        // Both extras are expected: length() is called on the "subject" value just below, so the
        // caller must supply it. The "tid" value is sent as-is as the request parameter.
        mTid = getIntent().getStringExtra("tid");
        mSubject = getIntent().getStringExtra("subject");
        // 标题超过10个字时截断并加省略号
        if (mSubject.length() > 10) {
            mSubject = mSubject.substring(0, 10) + "...";
        }
        mTvWorkDetailTitle.setText(mSubject);

        // No token is sent; the item is identified only by tid.
        requestData(mTid);
    }

    private void requestData(String tid) {
        OkHttpUtils.post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_BS_DETAIL)
                .addParams("tid", tid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WorkDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        if (res.getCode() == 0) {
                            // On code 0 this screen shows a fixed message instead of res.getMsg().
                            // Codes other than 0 and 1 do nothing.
                            Toast.makeText(WorkDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else if (res.getCode() == 1) {
                            // Here the data is a single JSON object mapped onto WorkDetailBean,
                            // not an array.
                            WorkDetailBean workDetailBean = JSONObject.parseObject(res.getData(), WorkDetailBean.class);
                            setData(workDetailBean);
                        }
                    }
                });
    }

    /**
     * Each block pairs a fixed label with one getter of the bean and passes both to getSsb. The
     * label must be a prefix of the joined string, because its length is where the colour changes.
     * A null getter value is joined as the text "null".
     */
    private void setData(WorkDetailBean workDetailBean) {
        String hint0 = "事项名称：";
        String str0 = hint0 + workDetailBean.getSxmc();
        SpannableStringBuilder ssb0 = getSsb(hint0, str0);
        mTvWorkName.setText(ssb0);

        String hint1 = "服务对象：";
        String str1 = hint1 + workDetailBean.getFwdx();
        SpannableStringBuilder ssb1 = getSsb(hint1, str1);
        mTvWorkObject.setText(ssb1);

        String hint2 = "办公地点：";
        String str2 = hint2 + workDetailBean.getBldd();
        SpannableStringBuilder ssb2 = getSsb(hint2, str2);
        mTvWorkAddress.setText(ssb2);

        String hint3 = "法律依据：";
        String str3 = hint3 + workDetailBean.getFlyj();
        SpannableStringBuilder ssb3 = getSsb(hint3, str3);
        mTvWorkLaw.setText(ssb3);

        String hint4 = "办事流程：";
        String str4 = hint4 + workDetailBean.getBlcx();
        SpannableStringBuilder ssb4 = getSsb(hint4, str4);
        mTvWorkProcess.setText(ssb4);

        String hint5 = "申报材料：";
        String str5 = hint5 + workDetailBean.getSbcl();
        SpannableStringBuilder ssb5 = getSsb(hint5, str5);
        mTvWorkMaterial.setText(ssb5);

        String hint6 = "收费标准：";
        String str6 = hint6 + workDetailBean.getSfbz();
        SpannableStringBuilder ssb6 = getSsb(hint6, str6);
        mTvWorkStandard.setText(ssb6);

        String hint7 = "办理时限：";
        String str7 = hint7 + workDetailBean.getBlsx();
        SpannableStringBuilder ssb7 = getSsb(hint7, str7);
        mTvWorkDeadline.setText(ssb7);

        String hint8 = "联系电话：";
        String str8 = hint8 + workDetailBean.getLxdh();
        SpannableStringBuilder ssb8 = getSsb(hint8, str8);
        mTvWorkContact.setText(ssb8);

        String hint9 = "投诉电话：";
        String str9 = hint9 + workDetailBean.getTsdh();
        SpannableStringBuilder ssb9 = getSsb(hint9, str9);
        mTvComplainContact.setText(ssb9);

        String hint10 = "相关说明：";
        String str10 = hint10 + workDetailBean.getXgsm();
        SpannableStringBuilder ssb10 = getSsb(hint10, str10);
        mTvWorkExplain.setText(ssb10);

        //ifonline	可办件 ; 0：不是可办件 1：是可办件
        int ifonline = Integer.parseInt(workDetailBean.getIfonline());
        if (ifonline > 0) {
            mTvGoToDo.setVisibility(View.VISIBLE);
            mTvGoToDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkDetailActivity.this, WorkWebPageActivity.class);
                    intent.putExtra("tid", mTid);
                    // This is the shortened subject, so the next screen receives at most 13
                    // characters.
                    intent.putExtra("subject", mSubject);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * For the hint "事项名称：" (length 5) and 8 characters of content, str has length 13, so the grey
     * span covers [0,5) and the dark span covers [5,13). Both spans are EXCLUSIVE_EXCLUSIVE, so
     * text later inserted exactly at their edges is not included in them.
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
            // The screen is finished, and the event is still passed to super, whose result is
            // returned.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
