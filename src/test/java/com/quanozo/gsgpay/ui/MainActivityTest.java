package com.quanozo.gsgpay.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.ui.user.LoginActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.tabbar.NavigateTabBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View tab(MainActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.mainTabBar)).getChildAt(index);
    }

    private static String tabTitle(MainActivity activity, int index) {
        return ((TextView) ((ViewGroup) tab(activity, index)).getChildAt(1)).getText().toString();
    }

    @Test
    public void startsLoggedOutOnTheWalletTab() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quanozo.gsgpay");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals("钱包", tabTitle(activity, 0));
        assertEquals("未登录", tabTitle(activity, 1));
        assertEquals("购物车", tabTitle(activity, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_login_avatar).getVisibility());
        assertEquals(R.drawable.avatar,
                shadowOf(activity.findViewById(R.id.no_login_avatar).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_avatar).getVisibility());
        assertEquals("未登录", text(activity, R.id.home_money));
    }

    @Test
    public void loggedInShowsNameAvatarAndBalance() throws Exception {
        loginAs("13800138000", "123456");
        MainActivity activity = start();
        assertEquals("张明", tabTitle(activity, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_avatar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_login_avatar).getVisibility());
        assertEquals("100.00", text(activity, R.id.home_money));

        // A top-up posts the refreshed user: the wallet page follows it.
        UserInfo user = AppContext.getUser(activity);
        user.setMoney(15000L);
        EventBus.getDefault().post(user);
        assertEquals("150.00", text(activity, R.id.home_money));
    }

    @Test
    public void mineTabColoursTheIconAndSurvivesRestore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        IconTextView noLogin = (IconTextView) activity.findViewById(R.id.no_login_avatar);
        tab(activity, 1).performClick();
        assertEquals(Color.rgb(228, 57, 60), noLogin.getCurrentTextColor());
        assertEquals("未登录", text(activity, R.id.mine_name_box));
        tab(activity, 0).performClick();
        assertEquals(Color.rgb(51, 51, 51), noLogin.getCurrentTextColor());
        tab(activity, 1).performClick();

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(1, ((NavigateTabBar) restored.findViewById(R.id.mainTabBar)).getCurrentSelectedTab());
    }

    @Test
    public void cartTabOpensCartWhenLoggedInElseLogin() throws Exception {
        MainActivity activity = start();
        tab(activity, 2).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((NavigateTabBar) activity.findViewById(R.id.mainTabBar)).getCurrentSelectedTab());

        loginAs("13800138000", "123456");
        tab(activity, 2).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("购物车", web.getStringExtra("title"));
        assertEquals("http://m.wallet-service.example/mall/cart", web.getStringExtra("source"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minePageLogsOutAndIn() throws Exception {
        loginAs("13800138000", "123456");
        MainActivity activity = start();
        tab(activity, 1).performClick();
        assertEquals("张明", text(activity, R.id.mine_name_box));
        assertEquals("13800138000", text(activity, R.id.mine_account_box));

        click(activity.findViewById(R.id.toggle_login));
        assertNull(AppContext.getUser(activity));
        assertEquals("未登录", tabTitle(activity, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_login_avatar).getVisibility());
        assertEquals("未登录", text(activity, R.id.home_money));

        click(activity.findViewById(R.id.toggle_login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.mine_avatar_box));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** What Glide was last asked to load into the view. */
    private static Object glideModel(ImageView view) throws Exception {
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void avatarIsPickedUploadedAndShown() throws Exception {
        loginAs("13800138000", "123456");
        MainActivity activity = start();
        tab(activity, 1).performClick();
        click(activity.findViewById(R.id.mine_avatar_box));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());

        ImageView tabAvatar = (ImageView) activity.findViewById(R.id.tab_avatar);
        assertEquals(R.drawable.avatar, glideModel(tabAvatar));
        File image = new File("src/main/res/drawable/avatar.png");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> AppContext.getUser(activity).getUserHeadUrl() != null);
        String url = AppContext.getUser(activity).getUserHeadUrl();
        assertTrue(url.startsWith(server.url() + "/avatar/"));
        // The posted EventData makes MainActivity load the uploaded image into the tab.
        assertEquals(url, glideModel(tabAvatar));
    }
}
