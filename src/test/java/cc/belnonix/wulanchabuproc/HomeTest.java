/*
 * Robolectric tests of the home tab, the home grid and the article screen, each starting a fresh
 * MainActivity and waiting for the home list to fill from the server before acting. The home items
 * live in the static Constant.newsListBeens0, so the list survives from one test to the next and
 * is cleared first. Pulls are drags on the refresh view, and the page counter is the fragment's
 * private currentPage, read by reflection. The login test keeps the first activity's controller so
 * it can send that activity to the background and bring it back around a second MainActivity.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.ArticleActivity;
import cc.belnonix.wulanchabuproc.main.activity.DataPublicActivity;
import cc.belnonix.wulanchabuproc.main.activity.ExcuteLawPublicActivity;
import cc.belnonix.wulanchabuproc.main.activity.InteractActivity;
import cc.belnonix.wulanchabuproc.main.activity.LogInActivity;
import cc.belnonix.wulanchabuproc.main.activity.MailActivity;
import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.activity.QueryActivity;
import cc.belnonix.wulanchabuproc.main.fragment.HomeFragment;
import cc.belnonix.wulanchabuproc.main.fragment.InfoFragment;
import cc.belnonix.wulanchabuproc.main.fragment.WorkFragment;
import cc.belnonix.wulanchabuproc.model.NewsListBean;

import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 4: the home news list, the home grid (also after a login and back) and the article screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Kept as the controller, not just the activity, so a test can pause, stop and later restart
     * this same MainActivity.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private ListView list;

    @Before
    public void startTheApp() throws Exception {
        // Without this the static list would still hold the last test's items, and the wait below
        // would end before this activity had loaded anything.
        Constant.newsListBeens0.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        list = activity.findViewById(R.id.list_news_home);
        // The list fills in the background from the server's answer, so rows can only be counted
        // after this.
        TestSupport.waitUntil(() -> !Constant.newsListBeens0.isEmpty());
    }

    /**
     * Seven fixed rows come first, and the banner takes items 0 to 2, so five items give 7 + (5 −
     * 3) = 9 rows, which is written as 5 + 4.
     */
    @Test
    public void homeListLoadsPageOneWithoutItemsLackingAPicture() {
        // fid 14's first page of 20 holds five items with a picture, newest first.
        assertEquals(5, Constant.newsListBeens0.size());
        for (NewsListBean bean : Constant.newsListBeens0) {
            assertFalse(bean.getPic_url().isEmpty());
        }
        // Rows 0 to 6 are the headers, grid, banner and spacers; the banner holds the first three
        // and every later item gets its own row from position 7.
        assertEquals(5 + 4, list.getAdapter().getCount());
        // Row 3 is the banner row; its text views carry the titles of the items it cycles through.
        Banner banner = (Banner) list.getAdapter().getView(3, null, list).findViewById(R.id.iv_banner);
        List<String> titles = new ArrayList<>();
        for (TextView text : TestSupport.views(banner, TextView.class)) {
            titles.add(text.getText().toString());
        }
        assertTrue(titles.contains(Constant.newsListBeens0.get(0).getSubject()));
        // Row 7 holds item 3, so the last row, 8, must show item 4.
        View lastRow = list.getAdapter().getView(8, null, list);
        assertEquals(Constant.newsListBeens0.get(4).getSubject(),
                ((TextView) lastRow.findViewById(R.id.items_title)).getText().toString());
    }

    /**
     * A pull up at the list's end adds the next page and moves the counter; a pull down at the top
     * replaces the list with page one and sets the counter back to 1.
     */
    @Test
    public void pullingUpAppendsTheNextPageAndPullingDownReloadsPageOne() throws Exception {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_for_fragment);
        View refresh = activity.findViewById(R.id.refreshview);
        // The list is scrolled to its last row first, because the pull up comes from the list's
        // end.
        scrollToEnd();
        TestSupport.drag(refresh, -300);
        // Page 2 of fid 14 adds one item with a picture, so the list grows from 5 to 6.
        TestSupport.waitUntil(() -> Constant.newsListBeens0.size() == 6);
        assertEquals(2, (int) ReflectionHelpers.getField(home, "currentPage"));

        // Page 3 is past the end: the server answers code 0 and the counter steps back to 2.
        scrollToEnd();
        TestSupport.drag(refresh, -300);
        // The toast is the only sign that the answer to the page 3 request has arrived, since the
        // list stays the same.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(2, (int) ReflectionHelpers.getField(home, "currentPage"));
        assertEquals(6, Constant.newsListBeens0.size());

        list.setSelection(0);
        TestSupport.layout(list);
        TestSupport.drag(refresh, 300);
        // Back to 5 shows that page one replaced the list instead of being added to it.
        TestSupport.waitUntil(() -> Constant.newsListBeens0.size() == 5);
        assertEquals(1, (int) ReflectionHelpers.getField(home, "currentPage"));
    }

    /**
     * Each array index is a tile position. Tile 4, and tile 7 past the end, switch tabs instead of
     * opening a screen, so the helper checks them.
     */
    @Test
    public void gridTilesOpenTheirScreens() {
        // Row 1 of the home list is the grid row; a fresh copy of it is built and clicked
        // directly.
        GridView grid = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.gridview);
        Class<?>[] opened = {MailActivity.class, MailActivity.class, QueryActivity.class,
                DataPublicActivity.class, null, ExcuteLawPublicActivity.class, InteractActivity.class};
        for (int i = 0; i < opened.length; i++) {
            if (opened[i] != null) {
                grid.performItemClick(null, i, i);
                // getNextStartedActivity removes the intent it returns, so each pass reads only
                // the screen that this tile opened.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(opened[i].getName(), intent.getComponent().getClassName());
                // Tiles 0 and 1 open the same mailbox screen and differ only in their catid, 53
                // and 52.
                if (i < 2) {
                    assertEquals(i == 0 ? 53 : 52, intent.getIntExtra("catid", -1));
                }
            }
        }
        assertTilesFourAndSevenSwitchTheTabs(grid);
    }

    /**
     * A logged-out tap on tile 0 opens the mail screen, which sends the user to login. A
     * successful login starts a second MainActivity, and back then returns to the first one. The
     * grid built before all this must still switch the first activity's tabs.
     */
    @Test
    public void afterALoginAndBackTheGridSwitchesItsOwnScreensTabs() throws Exception {
        // With no user saved, tile 0 leads to the login screen.
        MyApplication.mUser = null;
        GridView grid = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        // Sends the first MainActivity to the background, as happens while the mail screen covers
        // it.
        main.pause().saveInstanceState(new Bundle()).stop();
        MailActivity mail = Robolectric.buildActivity(MailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, shadowOf(mail).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.editTextUserName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.editTextKey)).setText("zs123456");
        login.findViewById(R.id.textview_login).performClick();
        // Login closes itself only after the server has accepted the name and password.
        TestSupport.waitUntil(login::isFinishing);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Back on the second MainActivity, after which it is destroyed and the first one comes
        // back to the front.
        second.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.pause().stop().destroy();
        main.restart().start().resume();
        assertTilesFourAndSevenSwitchTheTabs(grid);
    }

    /**
     * Row 7 is the first row after the banner and shows item 3. Tapping it opens the article
     * screen with that item's tid.
     */
    @Test
    public void aTappedRowOpensItsArticleAndBackFromAPictureReturnsToIt() throws Exception {
        NewsListBean news = Constant.newsListBeens0.get(3);
        list.getAdapter().getView(7, null, list).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(news.getTid(), intent.getStringExtra("tid"));

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        android.webkit.WebView web = article.findViewById(R.id.article_content_webview);
        // The article's html is loaded into the web view only after its request has been answered.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadData() != null);
        String html = shadowOf(web).getLastLoadData().data;
        assertTrue(html.contains(news.getSubject()));
        // The release time is in seconds; adding "000" makes milliseconds, so "1500000000" becomes
        // 1500000000000 before it is formatted.
        assertTrue(html.contains(cc.belnonix.wulanchabuproc.util.DateUtil.formatShortStr(Long.parseLong(news.getReleasetime() + "000"))));
        assertTrue(html.contains(Constant.BASE_URL + "/files/"));

        // article.js sends a tapped picture's address to the web view; back shows the article again.
        // (Robolectric's WebView keeps no history for loadData; a device's has the article behind.)
        web.loadUrl(Constant.BASE_URL + "files/news1.png");
        shadowOf(web).setCanGoBack(true);
        // The activity handles back itself by returning true, stays open, and the web view holds
        // the article's html again.
        assertTrue(article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(article.isFinishing());
        assertEquals(html, shadowOf(web).getLastLoadData().data);
    }

    @Test
    public void anUnknownArticleShowsNoContent() throws Exception {
        // A tid that the server does not hold; the 暂无内容 toast is the only result that can be seen.
        Intent intent = new Intent(activity, ArticleActivity.class).putExtra("tid", "999999");
        Robolectric.buildActivity(ArticleActivity.class, intent).setup();
        TestSupport.waitUntil(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Tiles 4 and 7 switch this screen's bottom bar instead, to 资讯 and 办事. */
    private void assertTilesFourAndSevenSwitchTheTabs(GridView grid) {
        // Each click is followed by idle so that the fragment change runs before the fragment
        // shown is read.
        grid.performItemClick(null, 4, 4);
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_for_fragment) instanceof InfoFragment);
        grid.performItemClick(null, 7, 7);
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_for_fragment) instanceof WorkFragment);
    }

    private void scrollToEnd() {
        // After setSelection the list must be laid out before its first and last visible rows
        // change.
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.layout(list);
    }
}
