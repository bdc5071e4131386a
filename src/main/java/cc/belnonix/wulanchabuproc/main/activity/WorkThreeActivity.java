/*
 * Shows a list of items fetched from the server for a category id passed in by the launching
 * intent. onCreate binds the back button and the title view, then getIntentData reads the "fid"
 * and "title" extras, sets the header and starts an asynchronous POST through requestData. The
 * list and its adapter are created right after that call. When a reply with code 1 arrives, the
 * callback replaces the list's contents and refreshes the adapter. Network failures only show a
 * short toast.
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

public class WorkThreeActivity extends AppCompatActivity {

    private TextView mTvWorkThreeTitle;
    /**
     * Backing list handed to the adapter; the callback clears and refills this same instance
     * instead of assigning a new list.
     */
    private List<WorkThreeBean> mWorkThreeListBeans;
    private WorkThreeAdapter mAdapter;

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

        // Must run after mTvWorkThreeTitle is found, since it sets the title text; the request it
        // starts touches the list and adapter only inside its callback, which is why those can be
        // assigned after this call.
        getIntentData();

        ListView lvWorkThree = (ListView) findViewById(R.id.lv_work_three);
        mWorkThreeListBeans = new ArrayList<>();
        mAdapter = new WorkThreeAdapter(this, mWorkThreeListBeans);
        lvWorkThree.setAdapter(mAdapter);
    }

    private void getIntentData() {
        String fid = getIntent().getStringExtra("fid");
        String title = getIntent().getStringExtra("title");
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
                        Toast.makeText(WorkThreeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Only code 1 updates the list; 0 and any other code leave the current
                        // rows unchanged and show nothing.
                        if (res.getCode() != 0) {
                            if (res.getCode() == 1) {
                                List<WorkThreeBean> list = JSONArray.parseArray(res.getData(), WorkThreeBean.class);
                                // Clearing before addAll makes a repeated response replace the
                                // rows instead of appending duplicates.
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
        // The back key closes the activity here, and the event still goes on to the default
        // handling in super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
