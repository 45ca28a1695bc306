/*
 * Builds a row of equal-width bottom tabs, each an icon text over a title. Page tabs switch which
 * fragment shows in R.id.main_container; the fragment is found by the tab title as its tag and
 * added on first use. Action tabs only run their own click listener. Adding the first tab posts
 * one initial selection to the main thread, which uses whatever index onRestoreInstanceState set
 * beforehand. Later taps recolor the tabs, swap fragments and notify the listener.
 */
package com.quanozo.gsgpay.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.quanozo.gsgpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：页面 tab 在 R.id.main_container 中切换 Fragment，动作 tab 只执行点击监听
 */
public class NavigateTabBar extends LinearLayout {

    /**
     * Bundle key under which the selected index is saved and read back.
     */
    private static final String KEY_CURRENT_TAB = "NavigateTabBar.currentSelectedTab";
    private static final int COLOR_SELECTED = Color.rgb(228, 57, 60);
    private static final int COLOR_NORMAL = Color.rgb(51, 51, 51);

    /**
     * Tabs in the order they were added; each holder's tabIndex is its position here.
     */
    private final List<ViewHolder> mViewHolderList = new ArrayList<>();
    private OnTabSelectedListener mTabSelectListener;
    // 当前选中（或待选中）的 tab 下标
    private int mCurrentSelectedTab = 0;
    // 是否已经完成初始选中
    private boolean mSelectedOnce = false;
    /**
     * Ensures that only one initial-selection task is posted, however many tabs are added.
     */
    private boolean mInitPosted = false;

    public NavigateTabBar(Context context) {
        this(context, null);
    }

    public NavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 添加一个页面 tab
     */
    public void addTab(Class<? extends Fragment> fragmentClass, TabParam tabParam) {
        ViewHolder holder = createTab(tabParam);
        holder.fragmentClass = fragmentClass;
        holder.tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder comes from the tab view's tag, which createTab sets.
                selectTab((ViewHolder) v.getTag());
            }
        });
        postInitialSelect();
    }

    /**
     * 添加一个动作 tab：点击只执行 listener，不改变选中项
     */
    public void addTab(TabParam tabParam, OnClickListener listener) {
        ViewHolder holder = createTab(tabParam);
        // The caller's listener replaces selection handling, so a tap never makes this tab
        // selected.
        holder.tabView.setOnClickListener(listener);
        postInitialSelect();
    }

    private ViewHolder createTab(TabParam tabParam) {
        Context context = getContext();
        ViewHolder holder = new ViewHolder();
        // The index is taken before the add, so tabs are numbered 0, 1, 2 in the order added.
        holder.tabIndex = mViewHolderList.size();
        // The title doubles as the fragment tag, so two page tabs with the same title would find
        // the same fragment.
        holder.tag = tabParam.title;

        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        int padding = dp2px(4);
        tabView.setPadding(0, padding, 0, padding);
        tabView.setTag(holder);

        IconTextView icon = new IconTextView(context);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        icon.setGravity(Gravity.CENTER);
        icon.setIncludeFontPadding(false);
        // 图标为空时保留同样高度的占位（例如中间被头像覆盖的 tab）
        icon.setText(tabParam.iconifyText == null ? "" : tabParam.iconifyText);
        icon.setTextColor(COLOR_NORMAL);
        tabView.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setText(tabParam.title);
        title.setTextColor(COLOR_NORMAL);
        tabView.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        holder.tabView = tabView;
        holder.tabIcon = icon;
        holder.tabTitle = title;
        mViewHolderList.add(holder);
        // Zero width with weight 1 splits the bar evenly among the tabs.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return holder;
    }

    private void postInitialSelect() {
        if (mInitPosted) {
            return;
        }
        mInitPosted = true;
        // Posting defers the selection until the current main-thread work ends, so tabs added in
        // the same pass exist by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skipped if a tap already selected a tab before the task ran.
                if (!mSelectedOnce) {
                    // The index must name an existing page tab, or get or the fragment creation
                    // throws.
                    selectTab(mViewHolderList.get(mCurrentSelectedTab));
                }
            }
        });
    }

    private void selectTab(ViewHolder holder) {
        // Tapping the current tab again does nothing, but the first selection always runs, even
        // for index 0.
        if (mSelectedOnce && holder.tabIndex == mCurrentSelectedTab) {
            return;
        }
        mSelectedOnce = true;
        mCurrentSelectedTab = holder.tabIndex;
        for (ViewHolder h : mViewHolderList) {
            // Only the chosen tab turns red; all others go back to the normal gray.
            int color = h == holder ? COLOR_SELECTED : COLOR_NORMAL;
            h.tabIcon.setTextColor(color);
            h.tabTitle.setTextColor(color);
        }
        showFragment(holder);
        if (mTabSelectListener != null) {
            mTabSelectListener.onTabSelected(holder);
        }
    }

    private void showFragment(ViewHolder holder) {
        // The bar must live in a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (ViewHolder h : mViewHolderList) {
            // Action tabs have no fragment to hide.
            if (h == holder || h.fragmentClass == null) {
                continue;
            }
            Fragment other = fm.findFragmentByTag(h.tag);
            // Only fragments that are already added and still visible get hidden.
            if (other != null && !other.isHidden()) {
                ft.hide(other);
            }
        }
        Fragment fragment = fm.findFragmentByTag(holder.tag);
        if (fragment == null) {
            // Created on first selection and kept afterwards, so later switches show and hide
            // rather than recreate.
            fragment = Fragment.instantiate(activity, holder.fragmentClass.getName());
            ft.add(R.id.main_container, fragment, holder.tag);
        } else {
            ft.show(fragment);
        }
        // Commits at once, so the fragment is attached before the listener runs, and does not
        // throw after the activity state is saved.
        ft.commitNowAllowingStateLoss();
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        mTabSelectListener = listener;
    }

    /**
     * 修改 tab 显示的标题（Fragment 的 tag 不变）
     */
    public void setTabText(int index, String text) {
        // Only the shown title changes; the tag was fixed at creation, so the same fragment is
        // still found.
        mViewHolderList.get(index).tabTitle.setText(text);
    }

    public int getCurrentSelectedTab() {
        return mCurrentSelectedTab;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Call from the activity's onSaveInstanceState so the selected tab survives recreation.
        outState.putInt(KEY_CURRENT_TAB, mCurrentSelectedTab);
    }

    /**
     * 在添加 tab 之前调用：记住下标，初始选中时使用
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key keeps the current index.
            mCurrentSelectedTab = savedInstanceState.getInt(KEY_CURRENT_TAB, mCurrentSelectedTab);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }

    public static class ViewHolder {
        public int tabIndex;
        public String tag;
        public View tabView;
        public IconTextView tabIcon;
        public TextView tabTitle;
        public Class<? extends Fragment> fragmentClass;
    }

    public static class TabParam {
        public String iconifyText;
        public String title;

        public TabParam(String iconifyText, String title) {
            this.iconifyText = iconifyText;
            this.title = title;
        }
    }
}
