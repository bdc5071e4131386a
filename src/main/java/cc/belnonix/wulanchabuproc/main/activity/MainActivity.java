/*
 * Hosts the four main sections behind a fixed bottom navigation bar and swaps the matching
 * fragment into one container when a tab is picked. Each section's fragment is created the first
 * time its tab is chosen and kept in a field, so later visits put the same instance back into the
 * container. The home fragment is placed directly from onCreate, so the container is filled before
 * any tab event arrives.
 */
package cc.belnonix.wulanchabuproc.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import cc.belnonix.wulanchabuproc.R;
import cc.belnonix.wulanchabuproc.main.fragment.HomeFragment;
import cc.belnonix.wulanchabuproc.main.fragment.InfoFragment;
import cc.belnonix.wulanchabuproc.main.fragment.MyFragment;
import cc.belnonix.wulanchabuproc.main.fragment.WorkFragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;

public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {

    private static final String TAG = "MainActivity";
    private BottomNavigationBar mBottomNavigationBar;
    //定义四个Fragment类的实例
    private HomeFragment mHomeFragment;
    /**
     * Each of these stays null until its tab is first selected.
     */
    private InfoFragment mInfoFragment;
    private WorkFragment mWorkFragment;
    private MyFragment mMyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        //用来设置底部导航模式
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);


        // Item order fixes the positions that onTabSelected switches on: 0 home, 1 info, 2 work, 3
        // my. Each item shows its _2 icon while active and its _1 icon otherwise.
        mBottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.home_2, "首页").setActiveColorResource(R.color.bottomActiveColor).setInActiveColorResource(R.color.bottomInactiveColor).setInactiveIconResource(R.drawable.home_1))
                .addItem(new BottomNavigationItem(R.drawable.info_2, "资讯").setActiveColorResource(R.color.bottomActiveColor).setInActiveColorResource(R.color.bottomInactiveColor).setInactiveIconResource(R.drawable.info_1))
                .addItem(new BottomNavigationItem(R.drawable.work_2, "办事").setActiveColorResource(R.color.bottomActiveColor).setInActiveColorResource(R.color.bottomInactiveColor).setInactiveIconResource(R.drawable.work_1))
                .addItem(new BottomNavigationItem(R.drawable.my_2, "我的").setActiveColorResource(R.color.bottomActiveColor).setInActiveColorResource(R.color.bottomInactiveColor).setInactiveIconResource(R.drawable.my_1))
                .initialise();//初始化并设置底部导航

        // The listener is attached after initialise, and the first fragment comes from
        // setDefaultFragment rather than from a tab event.
        mBottomNavigationBar.setTabSelectedListener(this);
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Stored in mHomeFragment, so selecting tab 0 later reuses this instance rather than
        // building one with the argument "1".
        mHomeFragment = HomeFragment.newInstance("home");
        transaction.replace(R.id.ll_for_fragment, mHomeFragment);
        transaction.commit();
    }

    @Override
    public void onTabSelected(int position) {
        Log.d(TAG, "onTabSelected() called with: position = [" + position + "]");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // replace removes whatever fragment is in the container before adding the chosen one, so
        // only one section is shown at a time. A position outside 0 to 3 commits an empty
        // transaction.
        switch (position) {
            case 0: {
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.newInstance("1");
                }
                transaction.replace(R.id.ll_for_fragment, mHomeFragment);
                break;
            }
            case 1: {
                if (mInfoFragment == null) {
                    mInfoFragment = InfoFragment.newInstance("2");
                }
                transaction.replace(R.id.ll_for_fragment, mInfoFragment);
                break;
            }
            case 2: {
                if (mWorkFragment == null) {
                    mWorkFragment = WorkFragment.newInstance("3");
                }
                transaction.replace(R.id.ll_for_fragment, mWorkFragment);
                break;
            }
            case 3: {
                if (mMyFragment == null) {
                    mMyFragment = MyFragment.newInstance("4");
                }
                transaction.replace(R.id.ll_for_fragment, mMyFragment);
                break;
            }
        }
        transaction.commit();// 事务提交
    }

    @Override
    public void onTabUnselected(int position) {
        Log.d(TAG, "onTabUnselected() called with: position = [" + position + "]");
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
