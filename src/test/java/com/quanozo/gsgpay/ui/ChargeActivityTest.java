/*
 * Drives the charge screen end to end against the test wallet server, covering gift-card top-ups,
 * Alipay and WeChat outcomes, and the amount grid. Each test starts logged in as a seeded user.
 * Every activity it opens is recorded and torn down afterwards. Results are read from the message
 * dialogs shown, a toast, and the balance stored on the device.
 */
package com.quanozo.gsgpay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargeActivityTest extends AppTest {
    /**
     * Every activity started here, so closeAll can destroy each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ChargeActivity charge;

    @Before
    public void openCharge() throws Exception {
        loginAs("13800138000", "123456");
        // Started only after loginAs has stored the user.
        charge = start(ChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
    }

    @After
    public void closeAll() {
        // Clears the forced Alipay result so it does not carry into the next test.
        PayTask.setResultForTest(null);
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy(); // leaves no activity registered on the shared EventBus
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, leaving it visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static String latestMessage() {
        String message = null; // of the latest message dialog (a loading dialog may show after it)
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Walks all shown dialogs in order, so the last AlertDialog's text wins; the result is
            // null when none was shown.
            if (d instanceof android.support.v7.app.AlertDialog) {
                message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return message;
    }

    /** The stored balance goes stale (the stand-in credits no online payment), so a refresh shows. */
    private void staleMoney() {
        UserInfo user = AppContext.getUser(charge);
        user.setMoney(1L);
        AppContext.setUser(charge, user);
    }

    private long storedMoney() {
        return AppContext.getUser(charge).getMoney();
    }

    @Test
    public void giftCardCreditsBalanceOnceThenIsRefused() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(charge, MainActivity.class));
        TextView wallet = (TextView) main.findViewById(R.id.home_money);
        // Money counts in cents: the seeded 10000 shows as 100.00.
        assertEquals("100.00", wallet.getText().toString());
        // The gift-card option opens CarChargeActivity rather than paying on this screen.
        charge.findViewById(R.id.gspay).performClick();
        Intent intent = shadowOf(charge).getNextStartedActivity();
        assertEquals(CarChargeActivity.class.getName(), intent.getComponent().getClassName());

        final CarChargeActivity card = start(CarChargeActivity.class, intent);
        EditText pwd = (EditText) card.findViewById(R.id.edit_car_pwd);
        Button ok = (Button) card.findViewById(R.id.btn_car_charge);
        assertFalse(ok.isEnabled());
        pwd.setText(" 88880000 ");
        // The padded entry keeps the button disabled; the nine-digit code enables it.
        assertFalse(ok.isEnabled());
        pwd.setText("888800001");
        assertTrue(ok.isEnabled());
        ok.performClick();
        // 15000 is the seeded 10000 plus the card's 5000, and the card screen closes on success.
        waitFor(() -> card.isFinishing() && storedMoney() == 15000);
        assertEquals(getString(R.string.pay_success), latestMessage());
        // The main screen opened earlier shows the new balance without being reopened.
        assertEquals("150.00", wallet.getText().toString());

        final CarChargeActivity again = start(CarChargeActivity.class, intent);
        final EditText pwd2 = (EditText) again.findViewById(R.id.edit_car_pwd);
        pwd2.setText("888800001");
        again.findViewById(R.id.btn_car_charge).performClick();
        // A cleared field marks the refused second use.
        waitFor(() -> pwd2.getText().length() == 0);
        assertEquals("该礼品卡已使用", latestMessage());
        assertFalse(again.findViewById(R.id.btn_car_charge).isEnabled());
        assertFalse(again.isFinishing());
        // The refused card leaves the balance untouched.
        assertEquals(15000, storedMoney());
    }

    @Test
    public void alipayUnpaidFailsAndPaidRefreshesMoney() throws Exception {
        charge.findViewById(R.id.alipay).performClick();
        // With no forced result, the payment counts as failed.
        waitFor(() -> getString(R.string.pay_failure).equals(latestMessage()));

        staleMoney();
        // Forces the next Alipay call to return this status, which the app takes as paid.
        PayTask.setResultForTest("9000");
        charge.findViewById(R.id.alipay).performClick();
        // The balance refreshed from the server replaces the stale 1.
        waitFor(() -> storedMoney() == 10000);
        assertEquals(getString(R.string.pay_success), latestMessage());
    }

    /** WeChat hands its pay result to wxapi.WXPayEntryActivity: the SDK's own message, checksum included. */
    private void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = charge.getPackageName();
        // The message is addressed to this app's WXPayEntryActivity.
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.launchMode = 0; // a plain startActivity, not through a PendingIntent
        // Under Robolectric the send is only recorded as a started intent, so the activity is
        // started by hand below.
        assertTrue(MMessageActV2.send(charge, args));
        Intent intent = shadowOf(charge).getNextStartedActivity();
        // Adds the token extra that the SDK's handleIntent looks for.
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        start(WXPayEntryActivity.class, intent);
    }

    @Test
    public void wechatNotInstalledToastsAndResultsAreShown() throws Exception {
        // WeChat is not installed in the test environment, so the app shows a toast instead of
        // paying.
        charge.findViewById(R.id.wxpay).performClick();
        assertEquals(getString(R.string.weixin_pay_error), ShadowToast.getTextOfLatestToast());

        wechatAnswers(-1);
        // Each code reaches the charge screen through the EventBus and shows as the matching
        // message.
        assertEquals(getString(R.string.pay_failure), latestMessage());
        wechatAnswers(-2);
        assertEquals(getString(R.string.pay_cancel), latestMessage());
        staleMoney();
        wechatAnswers(0);
        assertEquals(getString(R.string.pay_success), latestMessage());
        // A successful payment also refreshes the stored balance from the server.
        waitFor(() -> storedMoney() == 10000);
    }

    @Test
    public void tappingAnAmountMovesSelectionAndAmountSent() throws Exception {
        GridView grid = (GridView) charge.findViewById(R.id.grid_btns);
        String[] shown = new String[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = text(grid, i).getText().toString();
        }
        // The grid lists six fixed amounts.
        assertEquals("[50元, 100元, 300元, 500元, 1000元, 5000元]", Arrays.toString(shown));
        // The selected amount shows white text, and the first amount is selected at start.
        assertEquals(Color.WHITE, text(grid, 0).getCurrentTextColor());

        // Tapping position 2 selects 300元.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(Color.WHITE, text(grid, 2).getCurrentTextColor());
        assertTrue(text(grid, 0).getCurrentTextColor() != Color.WHITE);

        charge.findViewById(R.id.alipay).performClick();
        Field f = ChargeActivity.class.getDeclaredField("params");
        f.setAccessible(true);
        // params holds the amount in cents: 300元 is 30000.
        assertEquals(30000, ((Map<?, ?>) f.get(charge)).get("amount"));
        // Waiting lets the payment attempt finish before teardown.
        waitFor(() -> getString(R.string.pay_failure).equals(latestMessage()));
    }

    private static TextView text(GridView grid, int i) {
        // Idling first applies pending redraws, so the grid's children show the latest selection.
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) grid.getChildAt(i).findViewById(R.id.tv_grid_charge_money);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
