/*
 * Stand-in for the AndBase library's pull-to-refresh footer (com.ab.view.pullview), which no
 * registry serves: a row with a spinner and a text, shown by AbPullToRefreshView while loading more.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

    private final ProgressBar mProgressBar;

    public AbListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);
        TextView textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        textView.setText("正在加载...");
        addView(textView);
        setVisibility(View.GONE);
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        mProgressBar.setIndeterminateDrawable(drawable);
    }

    void setLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
