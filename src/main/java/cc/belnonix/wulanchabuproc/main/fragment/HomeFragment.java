/*
 * Shows a pull-to-refresh list of news items for category 14, backed by the shared list
 * Constant.newsListBeens0. Pulling the header calls refreshTask, which fetches page 1 and replaces
 * the list. Pulling the footer calls loadMoreNews, which fetches the next page and appends to it.
 * Both post the same query to Constant.API, keep only items whose pic_url is not an empty string,
 * and then tell the adapter to redraw.
 */
package cc.belnonix.wulanchabuproc.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.HomeListAdapter_2;
import cc.belnonix.wulanchabuproc.model.NewsListBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    private ListView mListView;
    private AbPullToRefreshView mRefreshView;
    private HomeListAdapter_2 mAdapter;
    /**
     * Last page requested. refreshTask resets it to 1, and loadMoreNews moves it forward one page
     * per load.
     */
    private int currentPage;

    public HomeFragment() {
    }

    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mListView = (ListView) view.findViewById(R.id.list_news_home);
        mRefreshView = (AbPullToRefreshView) view.findViewById(R.id.refreshview);
        mRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshTask();
            }

        });

        mRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews();
            }
        });

        //设置进度条的样式
        mRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // The callbacks below change Constant.newsListBeens0 and then call notifyDataSetChanged on
        // this adapter.
        mAdapter = new HomeListAdapter_2(getContext(), Constant.newsListBeens0);
        mListView.setAdapter(mAdapter);
        // Starts a first load every time the view is created, so the list is filled without a
        // pull.
        refreshTask();
        return view;
    }

    /**
     * The list is cleared only when the response code is 1. On an error, or on code 0, the old
     * items stay on screen.
     */
    private void refreshTask() {
        currentPage = 1;
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_ARTICLE_LIST)
                .addParams("fid", "14")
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
                        Log.i(TAG, response);
                        // Code 0 means the server refused and sent a message to show. Code 1 means
                        // data holds a JSON array of items.
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        if (res.getCode() == 0) {
                            AbToastUtil.showToast(MyApplication.getContext(), res.getMsg());
                        } else if (res.getCode() == 1) {
                            Constant.newsListBeens0.clear();
                            List<NewsListBean> list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                            Iterator<NewsListBean> iter = list.iterator();
                            // Iterator.remove lets items be dropped during the loop.
                            // "".equals(...) leaves items with a null pic_url in the list without
                            // throwing.
                            while (iter.hasNext()) {  // 移除没有配图的
                                NewsListBean bean = iter.next();
                                if ("".equals(bean.getPic_url()))
                                    iter.remove();
                            }
                            Constant.newsListBeens0.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the header spinner; onAfter runs after both onError and
                        // onResponse.
                        mRefreshView.onHeaderRefreshFinish();
                    }
                });
    }

    private void loadMoreNews() {
        // The page number moves forward before the request. For example, after a refresh (page 1)
        // this asks for page 2.
        currentPage ++;
        OkHttpUtils
                .post()
                .url(Constant.API)
                .addParams("fun", Constant.ACTION_ARTICLE_LIST)
                .addParams("fid", "14")
                .addParams("page", String.valueOf(currentPage))
                .addParams("pagesize", String.valueOf(20))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Steps the page back on failure. Starting from page 1, a failed load
                        // leaves currentPage at 1, so the next pull asks for page 2 again.
                        currentPage --;
                        AbToastUtil.showToast(MyApplication.getContext(), e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, response);
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        if (res.getCode() == 0) {
                            // A refusal steps the page back in the same way, so that page is
                            // requested again next time.
                            currentPage --;
                            AbToastUtil.showToast(MyApplication.getContext(), res.getMsg());
                        } else if (res.getCode() == 1) {
                            // A page can add fewer than 20 rows, because items without a picture
                            // are removed before appending.
                            List<NewsListBean> list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                            Iterator<NewsListBean> iter = list.iterator();
                            while (iter.hasNext()) {  // 移除没有配图的
                                NewsListBean bean = iter.next();
                                if ("".equals(bean.getPic_url()))
                                    iter.remove();
                            }
                            // New items are appended after the existing ones, never replacing
                            // them.
                            Constant.newsListBeens0.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the footer spinner whatever the outcome, so the user can pull
                        // again.
                        mRefreshView.onFooterLoadFinish();
                    }
                });
    }
}
