/*
 * Main screen with a bottom tab bar holding a wallet page, a 'mine' page and a cart tab that opens
 * a web page or the login screen. Tab index 1 mirrors login state: with a user it shows the avatar
 * image and user name, and without one a placeholder icon and '未登录'. setUserInfoView does this and
 * runs again on resume and on a UserStateEvent, while an EventData carrying a UserInfo refreshes
 * only the avatar. It needs the tab bar built in initView(Bundle) and the views bound in initData.
 * Pressing back asks for confirmation before closing.
 */
package com.quanozo.gsgpay.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.EventData;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.data.UserStateEvent;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.ui.fragment.HomePageFragment;
import com.quanozo.gsgpay.ui.fragment.MinePageFragment;
import com.quanozo.gsgpay.ui.user.LoginActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.tabbar.NavigateTabBar;
import com.joanzapata.iconify.widget.IconTextView;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    @BindView(R.id.tab_avatar)
    ImageView tabAvatar;
    private static final String TAG_PAGE_HOME = "钱包";
    private static final String TAG_PAGE_CART = "购物车";
    private static final String TAG_PAGE_MINE = "我的";
    /**
     * Set in initView(); the tab click and select listeners read it, so they rely on initView()
     * having run before a tab is touched.
     */
    private Context mContext;
    private NavigateTabBar mainTabBar;
    @BindView(R.id.no_login_avatar)
    IconTextView noLoginAvatar;

    @Override
    protected void initView(Bundle saveInstance) {
        super.initView(saveInstance);
        mainTabBar = (NavigateTabBar) findViewById(R.id.mainTabBar);
        // Restores the tab bar state written by onSaveInstanceState below; saveInstance is null on
        // a first launch.
        mainTabBar.onRestoreInstanceState(saveInstance);
        mainTabBar.addTab(HomePageFragment.class, new NavigateTabBar.TabParam("{qianbao}", TAG_PAGE_HOME));
        mainTabBar.addTab(MinePageFragment.class, new NavigateTabBar.TabParam("", TAG_PAGE_MINE));
        // The cart tab gets a click listener instead of a fragment class. Logged in, it opens
        // WebActivity with the cart URL and title as the 'source' and 'title' extras that
        // WebActivity requires; otherwise it opens LoginActivity.
        mainTabBar.addTab(new NavigateTabBar.TabParam("{gouwuche}", TAG_PAGE_CART),new View.OnClickListener(){
            @Override
            public void onClick(View view) {
               if(AppContext.isLogin(mContext)){
                   Intent webIntent = new Intent(mContext, WebActivity.class);
                   webIntent.putExtra("source", "http://m.wallet-service.example/mall/cart");
                   webIntent.putExtra("title", "购物车");
                   startActivity(webIntent);
               }else {
                   Intent intent = new Intent(mContext, LoginActivity.class);
                   startActivity(intent);
               }
            }
        });
        mainTabBar.setTabSelectListener(new NavigateTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NavigateTabBar.ViewHolder viewHolder) {
               // Colors the logged-out placeholder icon: red (228, 57, 60) while tab 1 is
               // selected, dark grey (51, 51, 51) for any other tab. When logged in the icon is
               // hidden, so its color is left alone.
               if(viewHolder.tabIndex !=1) {
                   if (!AppContext.isLogin(mContext)) {
                       noLoginAvatar.setTextColor(Color.rgb(51, 51, 51));
                   }
               }else{
                   if(!AppContext.isLogin(mContext)) {
                       noLoginAvatar.setTextColor(Color.rgb(228, 57, 60));
                   }
               }
            }
        });
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        setUserInfoView();
    }

    @Override
    protected void initView() {
        mContext = this;
    }
    @Override
    protected void onResume() {
        super.onResume();
        setUserInfoView();
    }
    /**
     * Logged in, it loads the avatar from the user's URL, or the bundled drawable when that is
     * null, hides the placeholder and puts the user name on tab 1. Logged out, it turns the
     * placeholder red only if tab 1 is selected, labels the tab '未登录' and swaps the visibility
     * back.
     */
    protected void setUserInfoView(){
        if(AppContext.isLogin(this)) {
            UserInfo user = AppContext.getUser(this);
            if (user.getUserHeadUrl() == null) {
                Glide.with(this).load(R.drawable.avatar).into(tabAvatar);
            } else {
                Glide.with(this).load(user.getUserHeadUrl()).into(tabAvatar);
            }
            noLoginAvatar.setVisibility(View.GONE);
            tabAvatar.setVisibility(View.VISIBLE);
            mainTabBar.setTabText(1,user.getUserName());
        }else{
            if(mainTabBar.getCurrentSelectedTab() == 1){
                noLoginAvatar.setTextColor(Color.rgb(228, 57, 60));
            }
            mainTabBar.setTabText(1,"未登录");
            tabAvatar.setVisibility(View.GONE);
            noLoginAvatar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getContentViewId() {
        return R.layout.main_activity;
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore call in initView(Bundle), so the tab bar state survives
        // recreation.
        mainTabBar.onSaveInstanceState(outState);
    }

    /**
     * EventBus delivers on the posting thread by default, and this updates views, so the event
     * must be posted from the main thread.
     */
    @Subscribe
    public void onUserState(UserStateEvent event) {
        setUserInfoView();
    }

    /**
     * 更新用户头像
     * @param event
     */
    @Override
    public void onEventMainThread(EventData event) {
        // Only the avatar image is refreshed here; the name and placeholder visibility wait for
        // setUserInfoView. Any other event is simply passed on to super.
        if(event != null && event.getData() instanceof UserInfo){
            UserInfo user = (UserInfo) event.getData();
            if (user.getUserHeadUrl() == null) {
                Glide.with(this).load(R.drawable.avatar).into(tabAvatar);
            } else {
                Glide.with(this).load(user.getUserHeadUrl()).into(tabAvatar);
            }
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onBackPressed() {
        // Never calls super.onBackPressed, so back closes the screen only through the dialog's
        // positive button; the negative button just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.web_dialog_title)
                .setMessage(R.string.web_dialog_message)
                .setPositiveButton(R.string.web_dialog_sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();// 退出
                            }
                        })
                .setNegativeButton(R.string.web_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
        builder.create().show();
    }
}
