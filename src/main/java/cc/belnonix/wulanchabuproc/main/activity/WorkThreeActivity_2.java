/*
 * Shows the same kind of list screen as WorkThreeActivity, but the category id and title come from
 * a fixed table keyed by the integer "position" extra instead of being passed in. getIntentData
 * maps the position to a title and an fid, shortens long titles, sets the header and sends the
 * list request. onCreate then creates the list and adapter, which the response callback refills
 * when the reply code is 1. Network errors show a toast.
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
import cc.belnonix.wulanchabuproc.adapter.WorkThreeAdapter;
import cc.belnonix.wulanchabuproc.model.WorkThreeBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WorkThreeActivity_2 extends AppCompatActivity {

    private TextView mTvWorkThreeTitle;
    private List<WorkThreeBean> mWorkThreeListBeans;
    private WorkThreeAdapter mAdapter;
    /**
     * Position extra kept as a string so the switch can match "0" to "8"; a missing extra becomes
     * "-1".
     */
    private String mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_three);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvWorkThreeTitle = (TextView) findViewById(R.id.work_three_content_title);

        // Needs mTvWorkThreeTitle already found; the list and adapter below are used only by the
        // request's callback.
        getIntentData();

        ListView lvWorkThree = (ListView) findViewById(R.id.lv_work_three);
        mWorkThreeListBeans = new ArrayList<>();
        mAdapter = new WorkThreeAdapter(this, mWorkThreeListBeans);
        lvWorkThree.setAdapter(mAdapter);
    }

    private void getIntentData() {
        int position = getIntent().getIntExtra("position", -1);
        mPosition = String.valueOf(position);
        String title = "";
        String fid = null;
        // Each of positions 0 to 8 picks a header title and the fid sent to the server; any other
        // value, including the -1 default, leaves the title empty and fid null. Position 1 sends
        // fid 220 here, while WorkTwoActivity's table uses 221 for the same position.
        switch (mPosition) {
            case "0":
                title = "治安业务";
                fid = "82";
                break;
            case "1":
                title = "消防业务";
                fid = "220";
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
        // Titles over 10 characters keep their first 10 and end in "...", so a 13-character title
        // has characters 10 to 12 swapped out; String.replace changes every occurrence of that
        // tail, not only the final one.
        if (title.length() > 10) {
            title = title.replace(title.substring(10, title.length()), "...");
        }
        mTvWorkThreeTitle.setText(title);
        requestData(fid);
    }


    private void requestData(String fid) {
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_BS_LIST)
                .addParams("fid", fid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WorkThreeActivity_2.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Only code 1 replaces the rows; clearing first means a repeated response
                        // does not append duplicates, and other codes leave the list as it was.
                        if (res.getCode() != 0) {
                            if (res.getCode() == 1) {
                                List<WorkThreeBean> list = JSONArray.parseArray(res.getData(), WorkThreeBean.class);
                                mWorkThreeListBeans.clear();
                                mWorkThreeListBeans.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//点击手机上的返回键
        // The back key closes the activity, and the event is still passed to super for default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
