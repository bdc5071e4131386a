/*
 * Shows seven pull-to-refresh news lists as swipeable tabs and keeps each list filled from one
 * paged article-list API. onCreateView builds one page per tab, wires its header pull to
 * requestNews and its footer pull to loadMoreNews with that tab's fid, and fires a first
 * requestNews for every tab. Both methods post fun, fid, page and pagesize to Constant.API and
 * parse the body as a JsonResponse. On code 1 they write the NewsListBean items into the matching
 * static Constant.newsListBeens list and notify that tab's adapter. requestNews replaces a list
 * and resets the fid's counter in currentPage, while loadMoreNews appends and advances it, so a
 * fid's first requestNews must run before its first loadMoreNews.
 */
package cc.belnonix.wulanchabuproc.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.belnonix.wulanchabuproc.Constant;
import cc.belnonix.wulanchabuproc.MyApplication;
import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.adapter.ImportInfoListAdapter_2;
import cc.belnonix.wulanchabuproc.adapter.NewsListAdapter_2;
import cc.belnonix.wulanchabuproc.adapter.TabPageIndicatorAdapter;
import cc.belnonix.wulanchabuproc.model.NewsListBean;
import cc.belnonix.wulanchabuproc.response.JsonResponse;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.viewpagerindicator.TabPageIndicator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Tabs are identified by fid string throughout: tab 0 uses "14", then "113", "226", "251", "252",
 * "271" and "272" for tabs 1 to 6. The switch statements in both request methods map each fid back
 * to its list, adapter and refresh view in this same order.
 */
public class InfoFragment extends Fragment {
    private static final String TAG = "InfoFragment";
    /**
     * The page each tab is at, by fid. requestNews sets a tab's counter to 1, and each footer
     * load on that tab moves it up by one.
     */
    private final Map<String, Integer> currentPage = new HashMap<>();
    /**
     * Tab labels in pager order. The views list also holds seven pages, and both are handed
     * together to TabPageIndicatorAdapter, so adding or removing a tab means changing both at the
     * same position.
     */
    private static final String[] TITLE = new String[]{
            "警务要闻", "公告公示", "警务报道", "基层动态", "媒体聚焦","卫士风采","政策解读"

    };
    /**
     * One ListView per tab, numbered like TITLE, each found in its own inflated
     * news_viewpager_listview_item page.
     */
    private ListView mListView0;
    private ListView mListView1;
    private ListView mListView2;
    private ListView mListView3;
    private ListView mListView4;
    private ListView mListView5;
    private ListView mListView6;
    /**
     * Pull containers around the lists. The onAfter handlers in the request callbacks pick one of
     * these by fid to end its header refresh or footer load.
     */
    private AbPullToRefreshView mRefreshView0;
    private AbPullToRefreshView mRefreshView1;
    private AbPullToRefreshView mRefreshView2;
    private AbPullToRefreshView mRefreshView3;
    private AbPullToRefreshView mRefreshView4;
    private AbPullToRefreshView mRefreshView5;
    private AbPullToRefreshView mRefreshView6;

    /**
     * Tab 0 alone uses ImportInfoListAdapter_2 and, in both request methods, alone drops items
     * whose pic_url is the empty string. Tabs 1 to 6 use NewsListAdapter_2. Each adapter is built
     * on a list from Constant that the callbacks mutate in place and then report with
     * notifyDataSetChanged.
     */
    private ImportInfoListAdapter_2 mAdapter0;
    private NewsListAdapter_2 mAdapter1;
    private NewsListAdapter_2 mAdapter2;
    private NewsListAdapter_2 mAdapter3;
    private NewsListAdapter_2 mAdapter4;
    private NewsListAdapter_2 mAdapter5;
    private NewsListAdapter_2 mAdapter6;



    public static InfoFragment newInstance(String param1) {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    public InfoFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root layout holds the ViewPager (R.id.pager) and the TabPageIndicator
        // (R.id.indicator). Each tab page is inflated separately and collected in views.
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        ArrayList<View> views = new ArrayList<>();

        /**
         * item 0
         */
        View view0 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        // The seven tab blocks below differ only in their fid, adapter class and Constant list.
        // Each block sets its refresh view, list and adapter fields before its first request, so
        // the callbacks find them assigned.
        mRefreshView0 = (AbPullToRefreshView)view0.findViewById(R.id.refreshview);
        mListView0 = (ListView)view0.findViewById(R.id.lv_news);
        // Pulling the header reloads this tab from page 1 through requestNews.
        mRefreshView0.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("14");
            }
        });

        // Pulling the footer fetches the next page. The counter it advances is the one the
        // requestNews call at the end of this block first sets to 1.
        mRefreshView0.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("14");
            }
        });
        // Header and footer spinners share the progress_circular drawable.
        mRefreshView0.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView0.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // The adapter is attached before requestNews so that the response updates a list that is
        // already bound to the ListView.
        mAdapter0 = new ImportInfoListAdapter_2(getContext(), Constant.newsListBeens0);
        mListView0.setAdapter(mAdapter0);
        // Starts this tab's first load right away. All seven tabs send a request in turn while the
        // view is being built, not when a tab is first shown.
        requestNews("14");

        /**
         * item 1
         */
        View view1 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        mRefreshView1 = (AbPullToRefreshView)view1.findViewById(R.id.refreshview);
        mListView1 = (ListView)view1.findViewById(R.id.lv_news);
        mRefreshView1.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("113");
            }
        });

        mRefreshView1.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("113");
            }
        });
        mRefreshView1.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView1.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // From here on each tab uses NewsListAdapter_2 over its own Constant list: newsListBeens1
        // for fid "113", and so on up to newsListBeens6 for "272".
        mAdapter1 = new NewsListAdapter_2(getContext(), Constant.newsListBeens1);
        mListView1.setAdapter(mAdapter1);
        requestNews("113");

        /**
         * item 2
         */
        View view2 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        mRefreshView2 = (AbPullToRefreshView)view2.findViewById(R.id.refreshview);
        mListView2 = (ListView)view2.findViewById(R.id.lv_news);
        mRefreshView2.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("226");
            }
        });

        mRefreshView2.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("226");
            }
        });
        mRefreshView2.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView2.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAdapter2 = new NewsListAdapter_2(getContext(), Constant.newsListBeens2);
        mListView2.setAdapter(mAdapter2);
        requestNews("226");

        /**
         * item 3
         */
        View view3 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        mRefreshView3 = (AbPullToRefreshView)view3.findViewById(R.id.refreshview);
        mListView3 = (ListView)view3.findViewById(R.id.lv_news);
        mRefreshView3.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("251");
            }
        });

        mRefreshView3.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("251");
            }
        });
        mRefreshView3.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView3.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAdapter3 = new NewsListAdapter_2(getContext(), Constant.newsListBeens3);
        mListView3.setAdapter(mAdapter3);
        requestNews("251");

        /**
         * item 4
         */
        View view4 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        mRefreshView4 = (AbPullToRefreshView)view4.findViewById(R.id.refreshview);
        mListView4 = (ListView)view4.findViewById(R.id.lv_news);
        mRefreshView4.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("252");
            }
        });

        mRefreshView4.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("252");
            }
        });
        mRefreshView4.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView4.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAdapter4 = new NewsListAdapter_2(getContext(), Constant.newsListBeens4);
        mListView4.setAdapter(mAdapter4);
        requestNews("252");

        /**
         * item 5
         */
        View view5 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        mRefreshView5 = (AbPullToRefreshView)view5.findViewById(R.id.refreshview);
        mListView5 = (ListView)view5.findViewById(R.id.lv_news);
        mRefreshView5.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("271");
            }
        });

        mRefreshView5.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("271");
            }
        });
        mRefreshView5.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView5.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAdapter5 = new NewsListAdapter_2(getContext(), Constant.newsListBeens5);
        mListView5.setAdapter(mAdapter5);
        requestNews("271");

        /**
         * item 6
         */
        View view6 = inflater.inflate(R.layout.news_viewpager_listview_item, container, false);
        mRefreshView6 = (AbPullToRefreshView)view6.findViewById(R.id.refreshview);
        mListView6 = (ListView)view6.findViewById(R.id.lv_news);
        mRefreshView6.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                requestNews("272");
            }
        });

        mRefreshView6.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadMoreNews("272");
            }
        });
        mRefreshView6.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mRefreshView6.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAdapter6 = new NewsListAdapter_2(getContext(), Constant.newsListBeens6);
        mListView6.setAdapter(mAdapter6);
        requestNews("272");

        // The order in which views are added sets the tab order. It must match TITLE and the fid
        // given to each block above.
        views.add(view0);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        views.add(view6);

        // The pager adapter gets the prebuilt page views and titles. All seven pages and their
        // lists exist from the start and are not created when the user swipes to them.
        PagerAdapter adapter = new TabPageIndicatorAdapter(views, TITLE);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        // Binds the indicator to the pager and selects tab 0, the fid "14" tab, at start.
        indicator.setViewPager(pager, 0);
        // All three callbacks are empty, so switching tabs starts no load.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Appends the next page for the given fid to that tab's list. The tab's counter is only moved
     * back when the request fails or the server answers code 0.
     */
    private void loadMoreNews(final String fid) {
        // Advances first so the request below carries the new page. For example, after a refresh
        // the counter is 1, so this sends page=2. currentPage must already hold a value for fid,
        // which the requestNews call for every fid in onCreateView provides.
        currentPage.put(fid, currentPage.get(fid) + 1);
        // Same request as requestNews apart from the page value. pagesize is fixed at 20 in both
        // methods.
        OkHttpUtils.post().url(Constant.API)
                .addParams("fun", Constant.ACTION_ARTICLE_LIST)
                .addParams("fid", fid)
                .addParams("page", String.valueOf(currentPage.get(fid)))
                .addParams("pagesize", String.valueOf(20))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls the counter back so the next footer pull asks for the same page
                        // again, for example from 2 back to 1. The exception text is then shown as
                        // a toast.
                        currentPage.put(fid, currentPage.get(fid) - 1);
                        AbToastUtil.showToast(MyApplication.getContext(), e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, response);
                        // The body is logged in full before fastjson maps it onto JsonResponse,
                        // whose code picks the branch below.
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Code 0 is treated as a refusal: the page step is undone as in onError,
                        // and the server's msg is shown.
                        if (res.getCode() == 0) {
                            currentPage.put(fid, currentPage.get(fid) - 1);
                            AbToastUtil.showToast(MyApplication.getContext(), res.getMsg());
                        } else if (res.getCode() == 1) {
                            List<NewsListBean> list = null;
                            switch (fid) {
                                case "14":
                                    // data is parsed as a JSON array of NewsListBean before any
                                    // filtering.
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Iterator<NewsListBean> iterator = list.iterator();
                                    while (iterator.hasNext()) {
                                        // Only an empty-string pic_url is dropped; an item with a
                                        // null pic_url passes this test and is kept. Filtering
                                        // happens after paging, so a page of 20 with 3 empty
                                        // pictures appends 17 items while the counter still moves
                                        // by one page.
                                        if ("".equals(iterator.next().getPic_url())) {
                                            // 去除没有顶图片的news图片为''
                                            iterator.remove();
                                        }
                                    }
                                    // New items go after the ones already shown. addAll does no
                                    // de-duplication against rows already in the list.
                                    Constant.newsListBeens0.addAll(list);
                                    mAdapter0.notifyDataSetChanged();
                                    break;
                                // Tabs 1 to 6 append the parsed page unfiltered.
                                case "113":
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens1.addAll(list);
                                    mAdapter1.notifyDataSetChanged();
                                    break;
                                case "226":
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens2.addAll(list);
                                    mAdapter2.notifyDataSetChanged();
                                    break;
                                case "251":
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens3.addAll(list);
                                    mAdapter3.notifyDataSetChanged();
                                    break;
                                case "252":
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens4.addAll(list);
                                    mAdapter4.notifyDataSetChanged();
                                    break;
                                case "271":
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens5.addAll(list);
                                    mAdapter5.notifyDataSetChanged();
                                    break;
                                case "272":
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens6.addAll(list);
                                    mAdapter6.notifyDataSetChanged();
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the footer load on the refresh view of the tab whose fid made this
                        // request, whichever branch the response took.
                        switch (fid){
                            case "14":
                                mRefreshView0.onFooterLoadFinish();
                                break;
                            case "113":
                                mRefreshView1.onFooterLoadFinish();
                                break;
                            case "226":
                                mRefreshView2.onFooterLoadFinish();
                                break;
                            case "251":
                                mRefreshView3.onFooterLoadFinish();
                                break;
                            case "252":
                                mRefreshView4.onFooterLoadFinish();
                                break;
                            case "271":
                                mRefreshView5.onFooterLoadFinish();
                                break;
                            case "272":
                                mRefreshView6.onFooterLoadFinish();
                                break;
                        }
                    }
                });
    }

    /**
     * Reloads the first page of one tab and replaces that tab's list with the result. It serves
     * both the first load of every tab in onCreateView and each later header pull.
     */
    private void requestNews(final String fid) {
        // A header refresh always starts this tab again from page 1.
        currentPage.put(fid, 1);
        OkHttpUtils.post().url(Constant.API)
                .addParams("fun", Constant.ACTION_ARTICLE_LIST)
                .addParams("fid", fid)
                .addParams("page", String.valueOf(currentPage.get(fid)))
                .addParams("pagesize", String.valueOf(20))
                .build()
                .execute(new StringCallback() {

                    // A failure here changes nothing: the list keeps its current items and the
                    // page counter stays at 1.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, response);
                        JsonResponse res = JSONObject.parseObject(response, JsonResponse.class);
                        // Code 0, or any code other than 1, leaves the list untouched.
                        if (res.getCode() == 0) {
                        } else if (res.getCode() == 1) {
                            List<NewsListBean> list = null;
                            switch (fid){
                                case "14":
                                    // The list is cleared only once a code-1 response has arrived,
                                    // so the old items stay visible during the request and after a
                                    // failure.
                                    Constant.newsListBeens0.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Iterator<NewsListBean> iterator = list.iterator();
                                    // 去除没有顶图片的news图片为''
                                    while (iterator.hasNext()) {
                                        if ("".equals(iterator.next().getPic_url())) {
                                            iterator.remove();
                                        }
                                    }
                                    // After filtering, tab 0 can hold fewer than 20 items for page
                                    // 1 even when the server returned a full page.
                                    Constant.newsListBeens0.addAll(list);
                                    mAdapter0.notifyDataSetChanged();
                                    break;
                                // These tabs keep every parsed item, so the list becomes exactly
                                // the page the server returned.
                                case "113":
                                    Constant.newsListBeens1.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens1.addAll(list);
                                    mAdapter1.notifyDataSetChanged();
                                    break;
                                case "226":
                                    Constant.newsListBeens2.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens2.addAll(list);
                                    mAdapter2.notifyDataSetChanged();
                                    break;
                                case "251":
                                    Constant.newsListBeens3.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens3.addAll(list);
                                    mAdapter3.notifyDataSetChanged();
                                    break;
                                case "252":
                                    Constant.newsListBeens4.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens4.addAll(list);
                                    mAdapter4.notifyDataSetChanged();
                                    break;
                                case "271":
                                    Constant.newsListBeens5.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens5.addAll(list);
                                    mAdapter5.notifyDataSetChanged();
                                    break;
                                case "272":
                                    Constant.newsListBeens6.clear();
                                    list = JSONArray.parseArray(res.getData(), NewsListBean.class);
                                    Constant.newsListBeens6.addAll(list);
                                    mAdapter6.notifyDataSetChanged();
                                    break;
                            }


                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the header refresh on the tab that asked. The footer state of that
                        // tab is not touched here.
                        switch (fid){
                            case "14":
                                mRefreshView0.onHeaderRefreshFinish();
                                break;
                            case "113":
                                mRefreshView1.onHeaderRefreshFinish();
                                break;
                            case "226":
                                mRefreshView2.onHeaderRefreshFinish();
                                break;
                            case "251":
                                mRefreshView3.onHeaderRefreshFinish();
                                break;
                            case "252":
                                mRefreshView4.onHeaderRefreshFinish();
                                break;
                            case "271":
                                mRefreshView5.onHeaderRefreshFinish();
                                break;
                            case "272":
                                mRefreshView6.onHeaderRefreshFinish();
                                break;
                        }
                    }
                });
    }



}
