/*
 * Robolectric tests of the 资讯 tab: the bottom bar is switched to tab 1, and the tests wait until
 * all seven static news lists have loaded. The tests then check the titles, the rows of each tab's
 * list, and how pulls page and refresh each list. LISTS puts Constant's lists in tab order, so tab
 * n reads newsListBeens n. The fragment's private fields are read by reflection: one list view and
 * one refresh view per tab, and a map of page counters keyed by fid.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.ArticleActivity;
import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.fragment.InfoFragment;
import cc.belnonix.wulanchabuproc.model.NewsListBean;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Job 5: the 资讯 tab, seven news lists under their titles, each refreshed and paged by pulls. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * These are Constant's own list objects, not copies, so clearing them in setup empties the
     * app's lists.
     */
    private static final List<List<NewsListBean>> LISTS = Arrays.asList(Constant.newsListBeens0,
            Constant.newsListBeens1, Constant.newsListBeens2, Constant.newsListBeens3,
            Constant.newsListBeens4, Constant.newsListBeens5, Constant.newsListBeens6);

    private MainActivity activity;
    private InfoFragment info;

    @Before
    public void openTheInfoTab() throws Exception {
        // Every list is emptied first, so that the wait below only ends once this activity has
        // loaded all seven.
        for (List<NewsListBean> list : LISTS) {
            list.clear();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab's banner is built over the home list, which the home tab loads first.
        TestSupport.waitUntil(() -> !Constant.newsListBeens0.isEmpty());
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(1, true);
        // Lets the tab switch commit its fragment before the fragment is looked up.
        TestSupport.idle();
        info = (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_for_fragment);
        // The seven lists load separately, so the wait ends only when none of them is empty.
        TestSupport.waitUntil(() -> {
            for (List<NewsListBean> list : LISTS) {
                if (list.isEmpty()) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void sevenTitledTabsEachListTheirOwnColumn() {
        TabPageIndicator indicator = activity.findViewById(R.id.indicator);
        List<String> titles = new ArrayList<>();
        for (TextView text : TestSupport.views(indicator, TextView.class)) {
            titles.add(text.getText().toString());
        }
        assertEquals("[警务要闻, 公告公示, 警务报道, 基层动态, 媒体聚焦, 卫士风采, 政策解读]", titles.toString());

        // The newest item of fids 14 (past the banner's three), 113, 226, 251, 252, 271 and 272.
        String[] first = {"全市公安机关召开夏季治安打击整治行动部署会", "关于开展居住证集中办理的公告",
                "巡特警支队开展夜间武装巡逻", "集宁区新体路派出所开展入户走访", "媒体聚焦：草原上的“马背警队”",
                "卫士风采：扎根基层二十年的社区民警", "政策解读：户口迁移新规"};
        // The number of rows in each tab's list, checked against its adapter. Tab 0 shows all five
        // items of newsListBeens0.
        int[] sizes = {5, 4, 4, 4, 3, 3, 3};
        for (int tab = 0; tab < 7; tab++) {
            assertEquals(first[tab], LISTS.get(tab).get(0).getSubject());
            assertEquals(sizes[tab], list(tab).getAdapter().getCount());
        }
        assertEquals(Constant.newsListBeens0.get(3).getSubject(), title(list(0).getAdapter().getView(3, null, list(0))));
        View row = list(1).getAdapter().getView(0, null, list(1));
        assertEquals(first[1], title(row));

        // A tap on a title turns the pager; a tap on a row opens its article.
        TestSupport.views(indicator, TextView.class).get(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Row 0 of tab 1 is the newest item of fid 113, and its tid is 1101.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1101", intent.getStringExtra("tid"));
    }

    /**
     * Tab 3 shows fid 251, which holds four items, so row 3 is its last row. A pull up there runs
     * past the end, and a pull down at the top reloads page one.
     */
    @Test
    public void eachTabPagesAndRefreshesItsOwnListAndStopsItsOwnSpinner() throws Exception {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        TestSupport.idle();
        ListView list = list(3);
        AbPullToRefreshView refresh = refreshView(3);
        list.setSelection(3);
        TestSupport.layout(list);

        // fid 251 holds four items: page 2 is past the end, so the counter steps back and the
        // server's message shows.
        TestSupport.drag(refresh, -300);
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, page("251"));
        assertEquals(4, Constant.newsListBeens3.size());
        // A hidden footer shows that the loading spinner was stopped even though the pull brought
        // nothing.
        assertEquals(View.GONE, refresh.getFooterView().getVisibility());

        NewsListBean shown = Constant.newsListBeens3.get(0);
        list.setSelection(0);
        TestSupport.layout(list);
        TestSupport.drag(refresh, 300);
        // The reloaded first item has the same subject, so only a new object shows that the reload
        // has happened.
        TestSupport.waitUntil(() -> Constant.newsListBeens3.get(0) != shown);
        assertEquals("集宁区新体路派出所开展入户走访", Constant.newsListBeens3.get(0).getSubject());
        assertEquals(View.GONE, refresh.getHeaderView().getVisibility());
    }

    /**
     * The test checks that the counter for fid 14 survives a switch of the title tabs. If the
     * second pull asked for page 2 again, its item would be added twice and the tid check would
     * fail.
     */
    @Test
    public void aPullUpAfterATabSwitchAsksForThePageAfterTheTabsLast() throws Exception {
        List<TextView> titles = TestSupport.views(activity.findViewById(R.id.indicator), TextView.class);
        // On the first tab page 2 brings the one remaining item with a picture.
        pullUpAtTheEnd(0);
        TestSupport.waitUntil(() -> Constant.newsListBeens0.size() == 6);
        // Page one holds five items, so the single item with a picture on page 2 becomes index 5.
        assertEquals("四子王旗公安局破获盗牧案件", Constant.newsListBeens0.get(5).getSubject());
        assertEquals(2, page("14"));
        assertEquals(View.GONE, refreshView(0).getFooterView().getVisibility());
        titles.get(1).performClick();
        titles.get(0).performClick();
        TestSupport.idle();

        // fid 14 holds 26 items, so page 3 is past the end: the server says so and the tab keeps page 2.
        int toasts = ShadowToast.shownToastCount();
        pullUpAtTheEnd(0);
        // The wait also ends if the list grows, so a duplicated page fails at the tid check below
        // instead of waiting for a toast that never comes.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts || Constant.newsListBeens0.size() > 6);
        Set<String> tids = new HashSet<>();
        for (NewsListBean news : Constant.newsListBeens0) {
            // Set.add returns false for a tid already seen, and the item's subject becomes the
            // message of the failure.
            assertTrue(news.getSubject(), tids.add(news.getTid()));
        }
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, page("14"));
    }

    private void pullUpAtTheEnd(int tab) {
        ListView list = list(tab);
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.layout(list);
        TestSupport.drag(refreshView(tab), -300);
    }

    private int page(String fid) {
        // The counter map is keyed by fid as text; for a fid with no entry, unboxing the null
        // value throws NullPointerException.
        return ReflectionHelpers.<Map<String, Integer>>getField(info, "currentPage").get(fid);
    }

    private ListView list(int tab) {
        // The fragment keeps one field per tab, named mListView0 to mListView6; mRefreshView0 to
        // mRefreshView6 follow the same pattern.
        return ReflectionHelpers.getField(info, "mListView" + tab);
    }

    private AbPullToRefreshView refreshView(int tab) {
        return ReflectionHelpers.getField(info, "mRefreshView" + tab);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.items_title)).getText().toString();
    }
}
