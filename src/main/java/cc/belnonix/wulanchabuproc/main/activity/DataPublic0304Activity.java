/*
 * Lists disclosure entries of one type, given by the "settype" intent extra, with pull-down
 * refresh and pull-up paging. The list data lives in the shared Constant.dataPublics0304, which
 * onCreate clears and hands to the adapter; the callbacks change that list and then notify the
 * adapter. requestData reloads page 1 and replaces the list, while loadMoreNews fetches the next
 * page and appends it. currentPage tracks the page number in use, and both paths finish their own
 * refresh indicator in onAfter.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.DataPublicAdapter0304;
import cc.belnonix.wulanchabuproc.model.DataPublicBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 信息公开制度/年报列表
 */

public class DataPublic0304Activity extends AppCompatActivity {

    /**
     * Log tag used when logging the raw paging response.
     */
    private String TAG = "DataPublic0304Activity";

    private TextView mTvTitle;
    private ListView mLvDataPublic0304;
    private AbPullToRefreshView mRefreshView;
    private DataPublicAdapter0304 mAdapter;

    /**
     * Type value from the intent, sent as settype on every request, both refreshes and page loads.
     */
    private String mSettype;
    /**
     * Page number of the latest request. requestData resets it to 1, and loadMoreNews moves it
     * forward and rolls it back on failure.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_public0304);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPublic0304Activity.this.finish();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.tv_data_public_title);
        // 下拉刷新
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refreshview);
        // Pull-down reloads from page 1 for the same type.
        mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                DataPublic0304Activity.this.requestData(mSettype);
            }
        });
        // 上拉加载更多
        mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                DataPublic0304Activity.this.loadMoreNews(mSettype);
            }

        });
        // 设置进度条的样式
        mRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Header and footer use the same circular drawable.
        mRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mLvDataPublic0304 = (ListView) findViewById(R.id.lv_data_public0304);
        // 列表为两类共用，打开时先清空上一类的条目
        Constant.dataPublics0304.clear();
        mAdapter = new DataPublicAdapter0304(getApplicationContext(), Constant.dataPublics0304);
        mLvDataPublic0304.setAdapter(mAdapter);

        // Reads the extras only after the adapter exists, because requestData's callback notifies
        // mAdapter.
        getIntentData();
    }

    /**
     * The title extra goes straight to the header text, and settype is passed on to requestData
     * unchanged, even when it is missing.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mSettype = intent.getStringExtra("settype");
        mTvTitle.setText(title);
        requestData(mSettype);
    }

    /**
     * 列表最新数据
     *
     * @param settype 信息类型
     */
    private void requestData(String settype) {
        // Resetting here means a later pull-up asks for page 2 regardless of how many pages were
        // loaded before the refresh.
        currentPage = 1;
        OkHttpUtils.post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_XXGK_LIST)
                .addParams("settype", settype)
                .addParams("page", "1")
                .addParams("pagesize", String.valueOf(20))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AbToastUtil.showToast(MyApplication.getContext(), e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        if (res.getCode() == 1) {
                            // Clearing before adding replaces the list rather than growing it;
                            // codes other than 1 leave the current entries untouched.
                            List<DataPublicBean> list = JSONArray.parseArray(res.getData(), DataPublicBean.class);
                            Constant.dataPublics0304.clear();
                            Constant.dataPublics0304.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // 隐藏圈圈进度条
                        super.onAfter(id);
                        // Ends the pull-down animation once the request finishes.
                        mRefreshView.onHeaderRefreshFinish();
                    }
                });
    }

    /**
     * Increments first and then sends the new number: after a refresh currentPage is 1, so the
     * first pull-up asks for page 2.
     */
    private void loadMoreNews(String settype) {
        currentPage++;
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_XXGK_LIST)
                // 菜单编号
                .addParams("settype", settype)
                // 分页：当前页码
                .addParams("page", String.valueOf(currentPage))
                // 分页：每页条数
                .addParams("pagesize", String.valueOf(20)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stepping back after a failure makes the next pull-up retry the same page
                        // instead of skipping it.
                        currentPage--;
                        AbToastUtil.showToast(MyApplication.getContext(), e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, response);
                        JsonResponse res = JSONObject.parseObject(response,
                                JsonResponse.class);
                        // Code 0 also rolls the page back and shows the server's message, and code
                        // 1 appends the page's items. Any other code leaves currentPage advanced
                        // with nothing appended.
                        if (res.getCode() == 0) {

                            currentPage--;
                            AbToastUtil.showToast(MyApplication.getContext(), res.getMsg());

                        } else if (res.getCode() == 1) {

                            List<DataPublicBean> list = JSONArray.parseArray(res.getData(), DataPublicBean.class);
                            Constant.dataPublics0304.addAll(list);
                            mAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // 隐藏圈圈进度条
                        super.onAfter(id);
                        // Ends the pull-up animation once the request finishes.
                        mRefreshView.onFooterLoadFinish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
