/*
 * Drives the publicity screens through Robolectric. Each test taps a grid tile or list row, takes
 * the Intent that the shadow recorded and builds the target activity from it, then runs the looper
 * until asynchronous page loads fill the static lists in Constant. The helpers chain together:
 * open follows a tile to its screen, list waits for page one of a list screen, and opened checks a
 * row title and returns the tid extra of the ArticleActivity that the row starts.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.ArticleActivity;
import cc.belnonix.wulanchabuproc.main.activity.DataPublic01Activity;
import cc.belnonix.wulanchabuproc.main.activity.DataPublic02Activity;
import cc.belnonix.wulanchabuproc.main.activity.DataPublic0304Activity;
import cc.belnonix.wulanchabuproc.main.activity.DataPublicActivity;
import cc.belnonix.wulanchabuproc.main.activity.ExcuteLawPublicActivity;
import cc.belnonix.wulanchabuproc.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Jobs 14 and 15: information publicity and law-enforcement publicity. */
@RunWith(RobolectricTestRunner.class)
public class PublicityTest {

    /**
     * The hub activity, rebuilt before each test; open reads its grid and the intents its shadow
     * records.
     */
    private DataPublicActivity publicity;

    @Before
    public void openPublicity() {
        // These lists are static, so they are emptied before the hub is built and every size wait
        // counts only rows loaded in this test; 20 leftover rows would satisfy list(..., 20) at
        // once.
        Constant.dataPublics02.clear();
        Constant.dataPublics0304.clear();
        Constant.excuteLawPublics.clear();
        // setup() runs create, start and resume, so the grid exists and has been laid out when the
        // tests look it up.
        publicity = Robolectric.buildActivity(DataPublicActivity.class).setup().get();
    }

    @Test
    public void fourTilesOpenTheGuideTheCatalogueTheSystemsAndTheReports() throws Exception {
        List<String> tiles = new ArrayList<>();
        // views walks the grid depth-first, so the labels come out in child order; any extra
        // TextView in a tile would also join the list.
        for (TextView text : TestSupport.views(publicity.findViewById(R.id.gv_data_public), TextView.class)) {
            tiles.add(text.getText().toString());
        }
        // Comparing the list's toString checks both the four labels and their order in one
        // assertion.
        assertEquals("[信息公开指南, 信息公开目录, 信息公开制度, 信息公开年报]", tiles.toString());

        WebView guide = open(0, DataPublic01Activity.class).findViewById(R.id.article_content_webview);
        // The article body arrives after a request, and getLastLoadData stays null until loadData
        // has been called, so the looper runs until then.
        TestSupport.waitUntil(() -> shadowOf(guide).getLastLoadData() != null);
        String html = shadowOf(guide).getLastLoadData().data;
        assertTrue(html.contains(">乌兰察布市公安局政府信息公开指南</h2>"));
        // The expected date comes from the same DateUtil call, so the assertion follows the JVM
        // default time zone instead of a fixed string.
        assertTrue(html.contains(">" + DateUtil.formatShortStr(1714644000000L) + "</p>"));
        assertTrue(html.contains("<p>一、公开范围</p>"));
        // Image sources in the body must come out prefixed with Constant.BASE_URL.
        assertTrue(html.contains("src=\"" + Constant.BASE_URL + "/files/p1.png\""));

        ListView catalogue = open(1, DataPublic02Activity.class).findViewById(R.id.lv_data_public02);
        // The catalogue screen fills dataPublics02, not dataPublics0304, so the wait watches that
        // list reach its 4 rows.
        TestSupport.waitUntil(() -> Constant.dataPublics02.size() == 4);
        assertEquals("2001", opened(catalogue, 0, "机构职能"));

        // Tiles 2 and 3 both open DataPublic0304Activity and share dataPublics0304; the wait for 6
        // rows passes only after the reports screen's page one has replaced the 20 system rows.
        ListView systems = list(open(2, DataPublic0304Activity.class), "信息公开制度", 20);
        assertEquals("3001", opened(systems, 0, "户籍管理工作制度"));
        ListView reports = list(open(3, DataPublic0304Activity.class), "信息公开年报", 6);
        assertEquals("3101", opened(reports, 0, "乌兰察布市公安局2023年政府信息公开工作年度报告"));
        // The row's time view holds the short date of that timestamp.
        assertEquals(DateUtil.formatShortStr(1685700000000L),
                ((TextView) reports.getChildAt(0).findViewById(R.id.tv_items_time)).getText().toString());
    }

    @Test
    public void pullingUpAppendsTheNextPageUntilTheEndAndPullingDownReloadsPageOne() throws Exception {
        // Tile 2 is used because its page one fills 20 rows and one further page exists.
        DataPublic0304Activity systems = open(2, DataPublic0304Activity.class);
        ListView list = list(systems, "信息公开制度", 20);
        View refresh = systems.findViewById(R.id.refreshview);
        // Selecting the last row and laying the list out again puts it at its end, where an upward
        // drag asks for the next page.
        scrollToEnd(list);
        TestSupport.drag(refresh, -300);
        // Page two appends 2 rows (20 + 2 = 22), and currentPage, read by reflection, moves from 1
        // to 2.
        TestSupport.waitUntil(() -> Constant.dataPublics0304.size() == 22);
        assertEquals(2, (int) ReflectionHelpers.getField(systems, "currentPage"));

        // Page 3 is past the end: code 0, its message, and the counter steps back to 2.
        scrollToEnd(list);
        TestSupport.drag(refresh, -300);
        // The list size stays at 22 here, so the toast text is the only sign that the answer has
        // come.
        TestSupport.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, (int) ReflectionHelpers.getField(systems, "currentPage"));
        assertEquals(22, Constant.dataPublics0304.size());

        // Back at the top, a downward drag counts as a pull to refresh.
        list.setSelection(0);
        TestSupport.layout(list);
        TestSupport.drag(refresh, 300);
        // A reload replaces the rows instead of appending to them: the count falls from 22 to 20
        // and the page counter returns to 1.
        TestSupport.waitUntil(() -> Constant.dataPublics0304.size() == 20);
        assertEquals(1, (int) ReflectionHelpers.getField(systems, "currentPage"));
    }

    @Test
    public void lawEnforcementRowsShowTheirDateAndOpenTheirArticle() throws Exception {
        // The law screen is built directly, not through the hub.
        ExcuteLawPublicActivity law = Robolectric.buildActivity(ExcuteLawPublicActivity.class).setup().get();
        ListView list = law.findViewById(R.id.lv_excute_law);
        TestSupport.waitUntil(() -> Constant.excuteLawPublics.size() == 5);
        // Without a layout pass the ListView has no children and getChildAt returns null.
        TestSupport.layout(list);
        // zfgk_list sends milliseconds.
        assertEquals("提交时间：" + DateUtil.formatShortStr(1717063200000L),
                ((TextView) list.getChildAt(0).findViewById(R.id.items_time)).getText().toString());
        assertEquals("4001", opened(list, 0, "行政处罚决定公开（治安类）"));
    }

    /** Taps the tile and follows the user to the screen it opens. */
    private <T extends Activity> T open(int tile, Class<T> type) {
        GridView grid = publicity.findViewById(R.id.gv_data_public);
        // A null view is passed, so this works only while the grid's item listener uses position
        // and id, not the clicked view.
        grid.performItemClick(null, tile, tile);
        // getNextStartedActivity removes the intent it returns, so each call sees only the next
        // start that has not been read yet.
        Intent intent = shadowOf(publicity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new screen, as a real start
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list screen's list once its title shows and page 1 has come with that many rows. */
    private static ListView list(DataPublic0304Activity screen, String title, int rows) throws Exception {
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_data_public_title)).getText().toString());
        TestSupport.waitUntil(() -> Constant.dataPublics0304.size() == rows);
        ListView list = screen.findViewById(R.id.lv_data_public0304);
        // Lays the list out so rows exist as children for opened and getChildAt.
        TestSupport.layout(list);
        return list;
    }

    /** Checks the row's title, taps the row and returns the tid of the article it opens. */
    private static String opened(ListView list, int row, String title) {
        TestSupport.layout(list);
        View view = list.getChildAt(row);
        assertEquals(title, ((TextView) view.findViewById(R.id.items_title)).getText().toString());
        view.performClick();
        // Read from the application's shadow, so the helper needs no reference to the activity
        // that owns the list.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("tid");
    }

    private static void scrollToEnd(ListView list) {
        // Count minus one is the last row: with 20 rows, row 19 is selected.
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.layout(list);
    }
}
