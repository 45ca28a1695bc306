/*
 * Robolectric tests of PayDialog, shown over a TestActivity for a given prepay id. Listener calls
 * are collected as "code message" strings, and result() builds the expected text for comparison.
 * One test registers the instance on EventBus and collects each String event posted. Tests cover a
 * successful payment, the wrong-password and failure paths, cancelling by close or back, and
 * resetting a forgotten pay password through CaptchaActivity and PasswdActivity before paying
 * again.
 */
package com.quanozo.gsgpay.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.interfaces.OnPaySuccessListener;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.ui.TestActivity;
import com.quanozo.gsgpay.ui.user.CaptchaActivity;
import com.quanozo.gsgpay.ui.user.PasswdActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.dialog.PayDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayDialogTest extends AppTest {
    /**
     * Collected by onEvent while this instance is registered on EventBus.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * Each OnPaySuccessListener call, as its code and message joined by a space.
     */
    private final List<String> results = new ArrayList<>();
    private Activity host;
    private PayDialog dialog;

    /**
     * Default thread mode: the event is handled on the thread that posts it.
     */
    @Subscribe
    public void onEvent(String event) {
        posted.add(event);
    }

    @After
    public void unregister() {
        // Runs after every test, including those that never registered.
        EventBus.getDefault().unregister(this);
    }

    private PayDialog show(String prepayId) {
        // JUnit makes a new instance per test, so each test builds one host and later show() calls
        // reuse it.
        if (host == null) {
            host = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        }
        dialog = new PayDialog(host, android.R.style.Theme_Dialog, prepayId);
        dialog.setOnPaySuccessListener(new OnPaySuccessListener() {
            @Override
            public void onPaySuccess(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        dialog.show();
        return dialog;
    }

    private EditText entry() {
        // The password entry is the first child of the pass_pay group.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.pass_pay)).getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String result(int code, String message) {
        // For result(0, "支付成功") this gives 0
        // {"action":"pay","respond":{"code":"0","message":"支付成功"}}.
        return code + " {\"action\":\"pay\",\"respond\":{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}}";
    }

    @Test
    public void theFullPayPasswordPaysTheOrder() throws Exception {
        loginAs("13800138000", "123456");
        EventBus.getDefault().register(this);
        show("wx_prepay_0001");
        final Button pay = (Button) dialog.findViewById(R.id.btn_pay);
        assertFalse(pay.isEnabled());
        entry().setText("12345");
        // Five digits leave pay disabled; the sixth enables it.
        assertFalse(pay.isEnabled());
        entry().setText("123456");
        assertTrue(pay.isEnabled());

        pay.performClick();
        waitFor(() -> dialog.findViewById(R.id.ll_pay_success).getVisibility() == View.VISIBLE);
        assertFalse(pay.isEnabled()); // no second payment once the password is accepted
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_pay_pwd).getVisibility());
        // One "refresh" event was posted when the payment succeeded.
        assertEquals("[refresh]", posted.toString());
        // The listener has not been called yet when the success view appears.
        assertTrue(results.isEmpty());

        // Advancing the main looper by a second runs the delayed step: the listener gets code 0
        // and the dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[" + result(0, "支付成功") + "]", results.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongPasswordClearsTheEntryAndFailuresKeepIt() throws Exception {
        loginAs("13800138000", "123456");
        show("wx_prepay_0003"); // already paid
        Button pay = (Button) dialog.findViewById(R.id.btn_pay);
        entry().setText("654321");
        pay.performClick();
        waitFor(() -> "支付密码错误".equals(text(R.id.tv_pay_state)));
        // The wrong password clears the entry, which disables pay again.
        assertEquals("", entry().getText().toString());
        assertFalse(pay.isEnabled());
        assertEquals(Color.rgb(255, 0, 0), ((TextView) dialog.findViewById(R.id.tv_pay_state)).getCurrentTextColor());
        // The button text changes to invite another submit.
        assertEquals("重新提交", pay.getText().toString());

        entry().setText("123456");
        pay.performClick();
        waitFor(() -> "支付失败".equals(text(R.id.tv_pay_state)));
        // A refused payment keeps the entry and leaves pay enabled, and the dialog stays open with
        // no listener call.
        assertEquals("123456", entry().getText().toString());
        assertTrue(pay.isEnabled());
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        // With the server stopped, the retry shows the network-error AlertDialog and the state
        // text stays as it was.
        server.stop();
        pay.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(host.getString(R.string.network_error), message.getText().toString());
        assertEquals("支付失败", text(R.id.tv_pay_state));
    }

    @Test
    public void closeAndBackCancelThePayment() throws Exception {
        loginAs("13800138000", "123456");
        show("wx_prepay_0001").findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        show("wx_prepay_0001").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        // The close icon and the back key each report code -2 once, so two identical results are
        // recorded.
        assertEquals("[" + result(-2, "支付取消") + ", " + result(-2, "支付取消") + "]", results.toString());
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainThroughTheCodePage() throws Exception {
        UserInfo user = loginAs("13800138000", "123456");
        show("wx_prepay_0001").findViewById(R.id.tv_forget_pay_pwd).performClick();
        // The forgot link starts the captcha page; that intent is opened here as a real activity.
        Intent next = shadowOf(host).getNextStartedActivity();
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, next).setup().get();
        assertEquals("设置支付密码", ((TextView) captcha.findViewById(R.id.mTitle)).getText().toString());
        ((EditText) captcha.findViewById(R.id.phone_input)).setText("13800138000");
        // Requesting a captcha makes the server record it, and the code is then read back from the
        // server.
        click(captcha.findViewById(R.id.captcha_phone));
        waitFor(() -> server.lastCaptcha("13800138000") != null);
        ((EditText) captcha.findViewById(R.id.code)).setText(server.lastCaptcha("13800138000"));
        click(captcha.findViewById(R.id.submit));
        waitFor(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        PasswdActivity page = Robolectric.buildActivity(PasswdActivity.class,
                shadowOf(captcha).getNextStartedActivity()).setup().get();
        // Both password grids get the same six digits, so the new pay password is confirmed.
        for (int grid : new int[] {R.id.pass_first, R.id.pass_second}) {
            ((EditText) ((ViewGroup) page.findViewById(grid)).getChildAt(0)).setText("246810");
        }
        click(page.findViewById(R.id.submit));
        waitFor(page::isFinishing);
        // Setting the password finishes the page and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // PWD_CHECK now refuses the old pay password and takes the new one.
        Button pay = (Button) dialog.findViewById(R.id.btn_pay);
        // The dialog from before the reset is still in use.
        entry().setText("123456");
        pay.performClick();
        waitFor(() -> "支付密码错误".equals(text(R.id.tv_pay_state)));
        entry().setText("246810");
        pay.performClick();
        waitFor(() -> dialog.findViewById(R.id.ll_pay_success).getVisibility() == View.VISIBLE);

        // With a blank phone saved for the user, the forgot link starts nothing and only shows the
        // bind-phone toast.
        user.setUserPhone("");
        AppContext.setUser(host, user);
        show("wx_prepay_0001").findViewById(R.id.tv_forget_pay_pwd).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.bind_phone_prompt), ShadowToast.getTextOfLatestToast());
    }
}
