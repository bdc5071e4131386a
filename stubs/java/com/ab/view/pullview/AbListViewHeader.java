/*
 * Stand-in for the AndBase library's pull-to-refresh header (com.ab.view.pullview), which no
 * registry serves: a row with a spinner and a text, shown by AbPullToRefreshView while refreshing.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

    private final ProgressBar mProgressBar;

    public AbListViewHeader(Context context) {
        this(context, "正在刷新...");
    }

    /** The row with its spinner and the given text; AbListViewFooter is the same row. */
    AbListViewHeader(Context context, String text) {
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
        textView.setText(text);
        addView(textView);
        setVisibility(View.GONE);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        mProgressBar.setIndeterminateDrawable(drawable);
    }

    /** Shows the row and its spinner, or hides both. */
    void setRefreshing(boolean refreshing) {
        mProgressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
