/*
 * Checks what MainActivity shows first: the bottom bar's four tab labels in order, tab 0 selected,
 * and a HomeFragment in the fragment container.
 */
package cc.belnonix.wulanchabuproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.MainActivity;
import cc.belnonix.wulanchabuproc.main.fragment.HomeFragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void opensOnTheHomeTabWithFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        List<String> titles = new ArrayList<>();
        for (TextView text : TestSupport.views(bar, TextView.class)) {
            // Empty TextViews in the bar are skipped, so only the tab labels are collected.
            if (text.length() > 0) {
                titles.add(text.getText().toString());
            }
        }
        assertEquals("[首页, 资讯, 办事, 我的]", titles.toString());
        // Position 0 is the first tab, the one listed first in the expected labels.
        assertEquals(0, bar.getCurrentSelectedPosition());
        // The lookup goes by container id, so it finds whatever fragment setup() left in place
        // there.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.ll_for_fragment);
        assertTrue(shown instanceof HomeFragment);
    }
}
