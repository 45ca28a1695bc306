/*
 * Adds pull-down refresh and pull-up load-more to the list inflated as its first child. A hidden
 * header text sits above the list and a hidden footer below it. A vertical drag past the touch
 * slop at the list's top or bottom starts a pull and takes the gesture from the list. Releasing
 * beyond the threshold shows the busy text and calls the matching listener. No new pull starts
 * until the caller reports completion through onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.quanozo.gsgpay.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包裹一个 ListView 的下拉刷新 / 上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Direction of the drag in progress; PULL_NONE means this view is not handling a pull.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private static final String TEXT_PULL_DOWN = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";
    private static final String TEXT_PULL_UP = "上拉加载更多";
    private static final String TEXT_LOADING = "正在加载…";

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Drag distance in pixels that turns a pull into a refresh on release.
     */
    private int mThreshold;
    private int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN, the base for every drag distance.
     */
    private int mDownY;
    private int mPullState = PULL_NONE;
    /**
     * Set when a listener is called, and cleared only by the matching complete method.
     */
    private boolean mHeaderRefreshing = false;
    private boolean mFooterRefreshing = false;
    /**
     * Starts true, so load-more works until the caller reports that there is no more data.
     */
    private boolean mIsMore = true;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 60dp rounded to pixels: on a density of 3 this is 180.
        mThreshold = (int) (60 * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mHeaderView = createTipView();
        mFooterView = createTipView();
        // 头部放在最前面，布局里的子 View 随后加入
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createTipView() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.rgb(153, 153, 153));
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        tv.setPadding(0, padding, 0, padding);
        tv.setVisibility(GONE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 内容占满头尾之外的空间，这样尾部显示时不会被挤出屏幕
        LayoutParams lp = (LayoutParams) getContentView().getLayoutParams();
        // Zero height with weight 1 gives the list all the space that the visible header and
        // footer do not take.
        lp.height = 0;
        lp.weight = 1;
        // Added after inflation, so the children run header, list, footer.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 被包裹的列表（头部之后的第一个子 View）
     */
    private AdapterView<?> getContentView() {
        // Index 1 relies on the header at 0 and the list being the first child from the layout;
        // any other view type makes the cast throw.
        return (AdapterView<?>) getChildAt(1);
    }

    private boolean isContentAtTop() {
        AdapterView<?> list = getContentView();
        // An empty list counts as at the top, so pulling down on it can still refresh.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // At the top only when item 0 is visible and its top has not scrolled above the list
        // padding.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean isContentAtBottom() {
        AdapterView<?> list = getContentView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // At the bottom only when the last item is shown and ends inside the bottom padding.
        return list.getLastVisiblePosition() == count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /**
     * 根据位移判断是否开始下拉或上拉
     */
    private boolean startPullIfNeeded(int deltaY) {
        // No new pull starts while a refresh or load is running.
        if (mHeaderRefreshing || mFooterRefreshing) {
            return false;
        }
        // A positive delta is a downward drag; it must pass the slop and needs a header listener.
        if (deltaY > mTouchSlop && mOnHeaderRefreshListener != null && isContentAtTop()) {
            mPullState = PULL_DOWN;
            mHeaderView.setText(TEXT_PULL_DOWN);
            mHeaderView.setVisibility(VISIBLE);
            return true;
        }
        // Upward drags also need mIsMore and a footer listener.
        if (deltaY < -mTouchSlop && mIsMore && mOnFooterRefreshListener != null && isContentAtBottom()) {
            mPullState = PULL_UP;
            mFooterView.setText(TEXT_PULL_UP);
            mFooterView.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees ACTION_DOWN even when the list takes the gesture, so mDownY is set
        // before any move.
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullState != PULL_NONE) {
                    return true;
                }
                // Returning true takes the rest of the gesture from the list and sends it to
                // onTouchEvent.
                return startPullIfNeeded(y - mDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int deltaY = y - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子 View 不消费时由这里接收后续事件
                mDownY = y;
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that starts no pull is consumed with no effect.
                if (mPullState == PULL_NONE && !startPullIfNeeded(deltaY)) {
                    return true;
                }
                if (mPullState == PULL_DOWN) {
                    // With a 180px threshold, a 200px drag shows the release text and a 150px drag
                    // shows the pull text.
                    mHeaderView.setText(deltaY >= mThreshold ? TEXT_RELEASE : TEXT_PULL_DOWN);
                } else if (mPullState == PULL_UP) {
                    mFooterView.setText(-deltaY >= mThreshold ? TEXT_RELEASE : TEXT_PULL_UP);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullState == PULL_NONE) {
                    // 没有 MOVE 直接松开时也按位移判断
                    startPullIfNeeded(deltaY);
                }
                // The release position decides whether the pull triggers.
                finishPull(deltaY);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture passes 0, which is below any positive threshold, so it only
                // hides the tip.
                finishPull(0);
                return true;
            default:
                return true;
        }
    }

    private void finishPull(int deltaY) {
        // The state is cleared before any listener runs, so a listener sees no pull in progress.
        int state = mPullState;
        mPullState = PULL_NONE;
        if (state == PULL_DOWN) {
            if (deltaY >= mThreshold) {
                mHeaderRefreshing = true;
                mHeaderView.setText(TEXT_REFRESHING);
                mHeaderView.setVisibility(VISIBLE);
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            } else {
                mHeaderView.setVisibility(GONE);
            }
        } else if (state == PULL_UP) {
            if (-deltaY >= mThreshold) {
                mFooterRefreshing = true;
                mFooterView.setText(TEXT_LOADING);
                mFooterView.setVisibility(VISIBLE);
                mOnFooterRefreshListener.onFooterRefresh(this);
            } else {
                mFooterView.setVisibility(GONE);
            }
        }
    }

    /**
     * Must be called after a refresh to hide the header and allow the next pull.
     */
    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
        mFooterView.setVisibility(GONE);
    }

    /**
     * 是否还有更多数据；false 时不再触发上拉加载
     */
    public void setIsMore(boolean isMore) {
        // False also stops upward pulls from starting, not only the load.
        mIsMore = isMore;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
