/*
 * Stand-in for the AndBase library's pull-to-refresh footer (com.ab.view.pullview), which no
 * registry serves: the header's row with its own text, shown by AbPullToRefreshView while loading
 * more.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbListViewHeader {

    public AbListViewFooter(Context context) {
        super(context, "正在加载...");
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        setHeaderProgressBarDrawable(drawable);
    }
}
