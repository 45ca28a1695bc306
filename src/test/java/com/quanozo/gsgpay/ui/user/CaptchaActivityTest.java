package com.quanozo.gsgpay.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.utils.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptchaActivityTest extends AppTest {

    private static TextView view(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Opens the captcha activity from the login link, then as codePage. */
    private CaptchaActivity codePageFor(int link, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, link);
        return codePage(shadowOf(login).getNextStartedActivity(), phone);
    }

    /** Opens the captcha activity, sends the phone and shows the code page. */
    private CaptchaActivity codePage(Intent intent, String phone) throws Exception {
        CaptchaActivity activity = Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_viewpager);
        view(activity, R.id.phone_input).setText(phone);
        assertTrue(activity.findViewById(R.id.captcha_phone).isEnabled());
        click(activity, R.id.captcha_phone);
        waitFor(() -> pager.getCurrentItem() == 1);
        return activity;
    }

    /** Types the code, submits it and returns the PasswdActivity it opens. */
    private PasswdActivity passwdPage(CaptchaActivity activity, String phone) throws Exception {
        view(activity, R.id.code).setText(server.lastCaptcha(phone));
        click(activity, R.id.submit);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PasswdActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(PasswdActivity.class, next[0]).setup().get();
    }

    private static void typeGrid(Activity activity, int id, String pwd) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).setText(pwd);
    }

    /** Sets the password twice and submits; returns the class the page then opens. */
    private static String setPassword(PasswdActivity page, String pwd) throws Exception {
        typeGrid(page, R.id.pass_first, pwd);
        typeGrid(page, R.id.pass_second, pwd);
        click(page, R.id.submit);
        waitFor(page::isFinishing);
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newPhoneRegistersAndIsLoggedIn() throws Exception {
        CaptchaActivity activity = codePageFor(R.id.register, "13700137000");
        assertEquals("注册", view(activity, R.id.mTitle).getText().toString());
        assertEquals("已向手机 137****7000 发送验证码", view(activity, R.id.captcha_tip).getText().toString());
        PasswdActivity page = passwdPage(activity, "13700137000");
        assertEquals("设置登录密码", view(page, R.id.mTitle).getText().toString());
        assertNull(page.findViewById(R.id.back)); // the page has no back control of its own
        assertEquals(MainActivity.class.getName(), setPassword(page, "112233"));
        assertEquals("13700137000", AppContext.getUser(page).getUserPhone());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        CaptchaActivity activity = codePageFor(R.id.forget_passwd, "13900139000");
        assertEquals("找回密码", view(activity, R.id.mTitle).getText().toString());
        PasswdActivity page = passwdPage(activity, "13900139000");
        assertEquals(MainActivity.class.getName(), setPassword(page, "778899"));
        assertEquals("10002", AppContext.getUser(page).getUserId());
        assertEquals("10002", loginAs("13900139000", "778899").getUserId());

        // setting the login password takes the same request
        Intent setPass = new Intent(page, CaptchaActivity.class).putExtra("type", "setPass");
        page = passwdPage(codePage(setPass, "13900139000"), "13900139000");
        assertEquals("设置登录密码", view(page, R.id.mTitle).getText().toString());
        assertEquals(MainActivity.class.getName(), setPassword(page, "445566"));
        assertEquals("10002", loginAs("13900139000", "445566").getUserId());
    }

    @Test
    public void codePageBoxesCountdownAndRefusals() throws Exception {
        CaptchaActivity activity = codePageFor(R.id.register, "13700137000");
        TextView code = view(activity, R.id.code);
        TextView submit = view(activity, R.id.submit);
        TextView resend = view(activity, R.id.resend_captcha);
        code.setText("12");
        assertEquals("1|2||", view(activity, R.id.code1).getText() + "|" + view(activity, R.id.code2).getText()
                + "|" + view(activity, R.id.code3).getText() + "|" + view(activity, R.id.code4).getText());
        assertFalse(submit.isEnabled());
        code.setText("12345");
        assertEquals("45", view(activity, R.id.code4).getText().toString());
        assertFalse(submit.isEnabled());

        assertEquals("120", resend.getText().toString());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("119", resend.getText().toString());
        // the looper's clock also moves a little with each drawn frame, so wait a few more seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isEnabled());

        code.setText("0000".equals(server.lastCaptcha("13700137000")) ? "1111" : "0000");
        assertTrue(submit.isEnabled());
        click(activity, R.id.submit);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // back on the code page returns to the phone page once, then leaves
        activity.onBackPressed();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.id_viewpager)).getCurrentItem());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordsMustMatchAndAStaleTokenIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswdActivity.class)
                .putExtra("type", "reg").putExtra("phone", "13700137000").putExtra("token", "stale");
        PasswdActivity page = Robolectric.buildActivity(PasswdActivity.class, intent).setup().get();
        TextView submit = view(page, R.id.submit);
        typeGrid(page, R.id.pass_second, "112233"); // the second grid first
        assertEquals("两次密码不一致", submit.getText().toString());
        typeGrid(page, R.id.pass_first, "112233");
        typeGrid(page, R.id.pass_second, "112234");
        assertEquals("两次密码不一致", submit.getText().toString());
        assertFalse(submit.isEnabled());
        typeGrid(page, R.id.pass_second, "112233");
        assertTrue(submit.isEnabled());
        click(page, R.id.submit);
        waitFor(() -> "验证已失效，请重新获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(AppContext.getUser(page));
    }
}
