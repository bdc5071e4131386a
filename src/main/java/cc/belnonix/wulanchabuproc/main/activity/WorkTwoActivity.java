/*
 * Shows the category list for one of nine positions, keeping its rows in static lists on Constant
 * so their contents outlive this activity instance. getIntentData turns the integer "position"
 * extra into mPosition, a header title and an fid, then sends a POST with Constant.ACTION_BS_CAT.
 * onCreate afterwards picks the Constant list for mPosition and builds the adapter over it. When a
 * code-1 reply arrives, the callback refills that same Constant list in place and calls
 * notifyDataSetChanged on mAdapter. Other codes are ignored, and transport failures show a toast.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.WorkTwoAdapter;
import cc.belnonix.wulanchabuproc.model.WorkTwoBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class WorkTwoActivity extends AppCompatActivity {

    private TextView mTvWorkTwoTitle;
    /**
     * Built in onCreate from whichever Constant list matches mPosition; it stays null when the
     * position is outside 0 to 8.
     */
    private WorkTwoAdapter mAdapter;
    /**
     * Set by getIntentData and read by the adapter switch in onCreate, so getIntentData has to run
     * first.
     */
    private String mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_two);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvWorkTwoTitle = (TextView) findViewById(R.id.work_two_content_title);

        // Sets mPosition, which the switch below depends on; the request it starts uses mAdapter
        // only inside its callback, which is why the adapter can be created after this call.
        getIntentData();

        ListView lvWorkTwo = (ListView) findViewById(R.id.lv_work_two);
        // Position n selects Constant.workTwoListBeansn, so "3" uses workTwoListBeans3; the
        // callback in requestData fills the list chosen by the same key, so both switches must
        // stay in step when a position is added or changed.
        switch (mPosition) {
            case "0":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans0);
                break;
            case "1":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans1);
                break;
            case "2":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans2);
                break;
            case "3":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans3);
                break;
            case "4":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans4);
                break;
            case "5":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans5);
                break;
            case "6":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans6);
                break;
            case "7":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans7);
                break;
            case "8":
                mAdapter = new WorkTwoAdapter(this, Constant.workTwoListBeans8);
                break;
            default:
                break;
        }
        // For a position with no matching case this passes a null adapter.
        lvWorkTwo.setAdapter(mAdapter);
    }

    private void getIntentData() {
        int position = getIntent().getIntExtra("position", -1);
        mPosition = String.valueOf(position);
        String title = "";
        String fid = null;
        // Same table as WorkThreeActivity_2 except position 1, which sends fid 221 here rather
        // than 220; unmatched positions, such as the -1 default for a missing extra, leave the
        // title empty and fid null.
        switch (mPosition) {
            case "0":
                title = "治安业务";
                fid = "82";
                break;
            case "1":
                title = "消防业务";
                fid = "221";
                break;
            case "2":
                title = "交警业务";
                fid = "209";
                break;
            case "3":
                title = "出入境业务";
                fid = "85";
                break;
            case "4":
                title = "安防业务";
                fid = "90";
                break;
            case "5":
                title = "网安业务";
                fid = "267";
                break;
            case "6":
                title = "监管业务";
                fid = "93";
                break;
            case "7":
                title = "禁毒业务";
                fid = "86";
                break;
            case "8":
                title = "法制业务";
                fid = "270";
                break;
            default:
                break;
        }
        mTvWorkTwoTitle.setText(title);
        requestData(fid, mPosition);
    }


    /**
     * position is final so the anonymous callback can read it; it carries the same string as
     * mPosition and decides which Constant list gets filled.
     */
    private void requestData(String fid, final String position) {
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_BS_CAT)
                .addParams("fid", fid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WorkTwoActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Only code 1 is handled; 0 and any other code leave the stored list
                        // untouched and show nothing.
                        if (res.getCode() != 0) {
                            if (res.getCode() == 1) {
                                List<WorkTwoBean> list = JSONArray.parseArray(res.getData(), WorkTwoBean.class);
                                // clear before addAll replaces the contents rather than appending
                                // to rows left from an earlier visit, and it keeps the same list
                                // instance that onCreate gave the adapter.
                                switch (position) {
                                    case "0":
                                        Constant.workTwoListBeans0.clear();
                                        Constant.workTwoListBeans0.addAll(list);
                                        break;
                                    case "1":
                                        Constant.workTwoListBeans1.clear();
                                        Constant.workTwoListBeans1.addAll(list);
                                        break;
                                    case "2":
                                        Constant.workTwoListBeans2.clear();
                                        Constant.workTwoListBeans2.addAll(list);
                                        break;
                                    case "3":
                                        Constant.workTwoListBeans3.clear();
                                        Constant.workTwoListBeans3.addAll(list);
                                        break;
                                    case "4":
                                        Constant.workTwoListBeans4.clear();
                                        Constant.workTwoListBeans4.addAll(list);
                                        break;
                                    case "5":
                                        Constant.workTwoListBeans5.clear();
                                        Constant.workTwoListBeans5.addAll(list);
                                        break;
                                    case "6":
                                        Constant.workTwoListBeans6.clear();
                                        Constant.workTwoListBeans6.addAll(list);
                                        break;
                                    case "7":
                                        Constant.workTwoListBeans7.clear();
                                        Constant.workTwoListBeans7.addAll(list);
                                        break;
                                    case "8":
                                        Constant.workTwoListBeans8.clear();
                                        Constant.workTwoListBeans8.addAll(list);
                                        break;
                                    default:
                                        break;
                                }
                                // Runs for every code-1 reply, even when the position matched no
                                // case and no list was changed.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击手机上的返回键
        // The back key closes the activity, and the event is still handed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
