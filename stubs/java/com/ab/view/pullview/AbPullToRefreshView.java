/*
 * Stand-in for the AndBase library's AbPullToRefreshView (com.ab.view.pullview), which no registry
 * serves: a vertical LinearLayout around one AdapterView that calls its header listener when the
 * list is pulled down at its top and its footer listener when pulled up at its end, and shows a
 * spinner above or below the list until the matching ...Finish() call. No animation.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final AbListViewHeader mHeaderView;
    private final AbListViewFooter mFooterView;
    private final int mTouchSlop;
    private AdapterView<?> mAdapterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;
    private boolean mHeaderRefreshing;
    private boolean mFooterLoading;
    private float mDownY;
    private int mPullState = PULL_NONE;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new AbListViewHeader(context);
        mFooterView = new AbListViewFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The stub looks only for an AdapterView child. The library also accepts a ScrollView,
            // and it throws an IllegalArgumentException when the layout holds neither. Here
            // mAdapterView simply stays null, and isAtTop and isAtEnd then report true.
            if (child instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) child;
                // The list fills the room between header and footer.
                mAdapterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                break;
            }
        }
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public AbListViewHeader getHeaderView() {
        return mHeaderView;
    }

    public AbListViewFooter getFooterView() {
        return mFooterView;
    }

    public void onHeaderRefreshFinish() {
        mHeaderRefreshing = false;
        mHeaderView.setRefreshing(false);
    }

    public void onFooterLoadFinish() {
        mFooterLoading = false;
        mFooterView.setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullState = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    startPull(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The stub starts a refresh once the finger has moved past the touch slop. The
                // library instead moves the header along with the finger and refreshes only on
                // release after the header has been pulled out to its full height.
                if (mPullState == PULL_DOWN && dy > mTouchSlop) {
                    headerRefresh();
                } else if (mPullState == PULL_UP && -dy > mTouchSlop) {
                    footerLoad();
                }
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPullState = PULL_NONE;
                break;
        }
        return true;
    }

    /** Takes over the gesture when it pulls the list past its top or its end. */
    private boolean startPull(float dy) {
        if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mHeaderRefreshing && isAtTop()) {
            mPullState = PULL_DOWN;
        } else if (-dy > mTouchSlop && mOnFooterLoadListener != null && !mFooterLoading && isAtEnd()) {
            mPullState = PULL_UP;
        }
        return mPullState != PULL_NONE;
    }

    private void headerRefresh() {
        mHeaderRefreshing = true;
        mHeaderView.setRefreshing(true);
        mOnHeaderRefreshListener.onHeaderRefresh(this);
    }

    private void footerLoad() {
        mFooterLoading = true;
        mFooterView.setRefreshing(true);
        mOnFooterLoadListener.onFooterLoad(this);
    }

    private boolean isAtTop() {
        if (mAdapterView == null || mAdapterView.getCount() == 0 || mAdapterView.getChildCount() == 0) {
            return true;
        }
        return mAdapterView.getFirstVisiblePosition() == 0
                && mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
    }

    private boolean isAtEnd() {
        if (mAdapterView == null || mAdapterView.getCount() == 0 || mAdapterView.getChildCount() == 0) {
            return true;
        }
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }
}
