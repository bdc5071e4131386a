/*
 * Serves a fixed set of prebuilt views to a ViewPager, each titled by the string at the same index
 * in the titles array. instantiateItem adds the stored view and returns that same view as the page
 * key, which isViewFromObject compares by identity and destroyItem removes again.
 */
package cc.belnonix.wulanchabuproc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPageIndicatorAdapter extends PagerAdapter {
    private List<View> mViews;
    private String[] mTitles;

    public TabPageIndicatorAdapter(List<View> views, String[] titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the view list, or this lookup throws an
        // index error.
        return mTitles[position];
    }
}
