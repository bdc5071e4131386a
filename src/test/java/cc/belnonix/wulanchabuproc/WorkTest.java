/*
 * Walks the work-service screens with Robolectric: from the main activity's third tab, through
 * category and item lists, to an item's detail and its web page. Each hop taps a tile or row,
 * takes the Intent recorded on the current activity's shadow and builds the next activity from it,
 * so extras such as position, tid and subject pass along as on a device. Lists and details fill
 * from asynchronous answers, so the tests wait on adapter counts, Constant lists, view text or
 * toasts before asserting, and lay lists out so that their rows exist as children.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.activity.WorkDetailActivity;
import cc.belnonix.wulanchabuproc.main.activity.WorkThreeActivity;
import cc.belnonix.wulanchabuproc.main.activity.WorkThreeActivity_2;
import cc.belnonix.wulanchabuproc.main.activity.WorkTwoActivity;
import cc.belnonix.wulanchabuproc.main.activity.WorkWebPageActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6 and 7: the 办事 tiles, the service categories, item lists, details and the online page. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {

    @Test
    public void aTileListsItsItemsAndAnOnlineItemOpensItsHandlingPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2, true);
        // Running the looper lets the tab switch finish showing the screen that holds
        // work_gridview before it is looked up.
        TestSupport.idle();
        GridView tiles = main.findViewById(R.id.work_gridview);
        List<String> names = new ArrayList<>();
        for (TextView text : TestSupport.views(tiles, TextView.class)) {
            names.add(text.getText().toString());
        }
        assertEquals("[治安业务, 消防业务, 交警业务, 出入境业务, 安防业务, 网安业务, 监管业务, 禁毒业务, 法制业务]", names.toString());

        // Tile 0 with a null view; its position must come through unchanged as the position extra.
        tiles.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("position", -1));
        WorkThreeActivity_2 items = Robolectric.buildActivity(WorkThreeActivity_2.class, intent).setup().get();
        // The screen's title comes from the position extra, tile 0.
        assertEquals("治安业务", text(items, R.id.work_three_content_title));
        // Business 82 holds the items of its categories 8201 and 8202.
        assertEquals("[户口迁入, 新生儿入户, 居民身份证申领]", rows(items.findViewById(R.id.lv_work_three), 3).toString());

        WorkDetailActivity detail = open(items, R.id.lv_work_three, 0, WorkDetailActivity.class);
        // A name longer than five characters is the sign that the detail has loaded.
        TestSupport.waitUntil(() -> text(detail, R.id.tv_work_name).length() > 5);
        assertEquals("户口迁入", text(detail, R.id.work_detail_content_title));
        assertEquals("事项名称：户口迁入", text(detail, R.id.tv_work_name));
        assertEquals("申报材料：居民户口簿、居民身份证、迁移证明", text(detail, R.id.tv_work_material));
        assertEquals("相关说明：材料齐全当场受理", text(detail, R.id.tv_work_explain));
        View goToDo = detail.findViewById(R.id.tv_go_to_do);
        // This item can be handled online, so its button is visible.
        assertEquals(View.VISIBLE, goToDo.getVisibility());

        goToDo.performClick();
        intent = shadowOf(detail).getNextStartedActivity();
        WorkWebPageActivity page = Robolectric.buildActivity(WorkWebPageActivity.class, intent).setup().get();
        // The WebView is searched for by type under webpage_webview, and the first one found is
        // taken.
        android.webkit.WebView web = TestSupport.views(page.findViewById(R.id.webpage_webview), android.webkit.WebView.class).get(0);
        // The loaded URL is Constant.WORKAPI with the item's tid, 5001, appended as a query
        // parameter.
        assertEquals(Constant.WORKAPI + "&tid=5001", shadowOf(web).getLastLoadedUrl());
        assertEquals("户口迁入", text(page, R.id.webpage_title));
    }

    @Test
    public void goToDoStaysHiddenForAnItemNotHandledOnlineAndAnUnknownItemHasNoData() throws Exception {
        // Built directly from tid and subject extras, without going through the lists.
        WorkDetailActivity offline = detail("5002", "新生儿入户");
        TestSupport.waitUntil(() -> text(offline, R.id.tv_work_name).length() > 5);
        assertEquals(View.GONE, offline.findViewById(R.id.tv_go_to_do).getVisibility());

        WorkDetailActivity unknown = detail("9999", "一个名称超过十个字的办事事项");
        // The title is set from the subject before any answer arrives: a subject over ten
        // characters is cut to its first ten followed by three dots.
        assertEquals("一个名称超过十个字的...", text(unknown, R.id.work_detail_content_title));
        // An unknown tid yields the no-data toast, and the button stays hidden.
        TestSupport.waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unknown.findViewById(R.id.tv_go_to_do).getVisibility());
    }

    @Test
    public void categoriesOfABusinessOpenTheirItemsAndTheirDetail() throws Exception {
        // Static and shared with other tests, so it is emptied before the screen loads into it.
        Constant.workTwoListBeans1.clear();
        // Position 1 selects the second business tile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkTwoActivity.class).putExtra("position", 1);
        WorkTwoActivity categories = Robolectric.buildActivity(WorkTwoActivity.class, intent).setup().get();
        assertEquals("消防业务", text(categories, R.id.work_two_content_title));
        TestSupport.waitUntil(() -> Constant.workTwoListBeans1.size() == 2);
        assertEquals("[消防审批, 消防监督]", rows(categories.findViewById(R.id.lv_work_two), 2).toString());

        // Row 1 is the second category; its items screen takes that category's name as its title.
        WorkThreeActivity items = open(categories, R.id.lv_work_two, 1, WorkThreeActivity.class);
        assertEquals("消防监督", text(items, R.id.work_three_content_title));
        assertEquals("[消防安全违法行为举报]", rows(items.findViewById(R.id.lv_work_three), 1).toString());

        WorkDetailActivity detail = open(items, R.id.lv_work_three, 0, WorkDetailActivity.class);
        TestSupport.waitUntil(() -> text(detail, R.id.tv_work_name).length() > 5);
        assertEquals("事项名称：消防安全违法行为举报", text(detail, R.id.tv_work_name));
    }

    @Test
    public void aPositionOutsideTheNineBusinessesOpensAnEmptyScreen() throws Exception {
        // Position 9 is one past the nine tiles, which run from 0 to 8.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkTwoActivity.class).putExtra("position", 9);
        WorkTwoActivity categories = Robolectric.buildActivity(WorkTwoActivity.class, intent).setup().get();
        // The request goes out with no fid; the server's refusal leaves the screen as it was.
        long answered = System.currentTimeMillis() + 500;
        // There is no condition to wait for, so the looper runs for half a second of wall time
        // before the screen is checked as unchanged.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > answered);
        assertEquals("", text(categories, R.id.work_two_content_title));
        // No answer was applied, so the list never received an adapter.
        assertNull(((ListView) categories.findViewById(R.id.lv_work_two)).getAdapter());
    }

    /**
     * Builds a detail screen straight from a tid and a subject, as the item rows would pass them.
     */
    private static WorkDetailActivity detail(String tid, String subject) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("tid", tid).putExtra("subject", subject);
        return Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
    }

    /** The titles of the list's rows once the server's answer has filled it with that many. */
    private static List<String> rows(ListView list, int count) throws Exception {
        // Waits on the adapter's count, because children exist only after the layout pass that
        // follows.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == count);
        TestSupport.layout(list);
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children are read, so a list taller than its view would return
        // fewer titles than count.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.items_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the row and follows the user to the screen it opens. */
    private static <T extends Activity> T open(Activity from, int listId, int row, Class<T> type) {
        ListView list = from.findViewById(listId);
        // The row must already be a child, which the earlier rows() call's layout pass ensured.
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the text of a TextView by id; a view of any other type would fail the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
