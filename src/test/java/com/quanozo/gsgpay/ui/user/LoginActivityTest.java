/*
 * Robolectric tests of LoginActivity's ViewPager flow across a phone page (0), an ID card page
 * (1), a password page (2) and an error page (3). A valid registered phone moves to page 2 on its
 * own, and the ID card confirm button does the same. The password confirm logs in, stores the user
 * in AppContext, starts MainActivity and finishes. Other tests cover back navigation, the
 * wrong-password countdown and the field checks, shown through the input background, a toast and
 * the enabled state of the confirm button.
 */
package com.quanozo.gsgpay.ui.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.utils.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private LoginActivity activity;
    private ViewPager pager;

    private void start() {
        // Built without an intent; the activity opens on the phone page.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.id_viewpager);
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    /** A tap, then the main looper runs (ButterKnife re-arms its click debouncing there). */
    private void click(int id) {
        click(view(id));
    }

    private void enterPhone(String phone) throws Exception {
        view(R.id.phone_input).setText(phone);
        // No button is clicked: typing a registered number alone moves to the password page once
        // the check returns.
        waitFor(() -> pager.getCurrentItem() == 2);
    }

    private void typePassword(String pwd) {
        view(R.id.password).setText(pwd);
        click(R.id.confirm_login);
    }

    @Test
    public void registeredPhoneLogsIn() throws Exception {
        start();
        enterPhone("13800138000");
        // The phone field is cleared after the move.
        assertEquals("", view(R.id.phone_input).getText().toString());
        typePassword("123456");
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The logged-in user saved in AppContext carries the account's id.
        assertEquals("10001", AppContext.getUser(activity).getUserId());

        // leaving while the number is checked
        leaveWhilePending(() -> {
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            ((TextView) login.get().findViewById(R.id.phone_input)).setText("13800138000");
            return login;
        });
    }

    @Test
    public void idCardLogsIn() throws Exception {
        start();
        click(R.id.switch_card);
        assertEquals(1, pager.getCurrentItem());
        view(R.id.idcard_input).setText("110101199003071234");
        // An 18-character ID enables confirm without any server call.
        assertTrue(view(R.id.confirm_idcard).isEnabled());
        click(R.id.confirm_idcard);
        waitFor(() -> pager.getCurrentItem() == 2);
        // back on the password page goes to the ID card page
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        assertFalse(view(R.id.confirm_idcard).isEnabled()); // the field was cleared
        view(R.id.idcard_input).setText("110101199003071234");
        click(R.id.confirm_idcard);
        waitFor(() -> pager.getCurrentItem() == 2);
        typePassword("123456");
        waitFor(() -> activity.isFinishing());
        // An ID card login resolves to the account that owns that ID, with its own phone number.
        assertEquals("13800138000", AppContext.getUser(activity).getUserPhone());
    }

    @Test
    public void backFromPasswordPageReturnsOnceThenLeaves() throws Exception {
        start();
        enterPhone("13900139000");
        activity.onBackPressed();
        // The first back from the password page returns to the phone page and keeps the activity
        // open.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back on the phone page finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourWrongPasswordsReachTheErrorPage() throws Exception {
        start();
        enterPhone("13800138000");
        // Three wrong tries count the remaining chances down 3, 2, 1 in the tip, and confirm is
        // disabled after each.
        for (int left = 3; left >= 1; left--) {
            typePassword("000000");
            String tip = "密码错误，还能再输入" + left + "次";
            waitFor(() -> tip.equals(view(R.id.pass_tip).getText().toString()));
            assertFalse(view(R.id.confirm_login).isEnabled());
        }
        typePassword("000000");
        // The fourth wrong try goes to the error page, and no user is stored.
        waitFor(() -> pager.getCurrentItem() == 3);
        assertNull(AppContext.getUser(activity));
    }

    @Test
    public void accountPagesRefuseBadInput() throws Exception {
        start();
        View phone = view(R.id.phone_input);
        view(R.id.phone_input).setText("12345678901");
        // Drawables are compared by constant state, which the error background shares with this
        // field's background.
        assertSame(activity.getDrawable(R.drawable.input_err_bg).getConstantState(),
                phone.getBackground().getConstantState());
        view(R.id.phone_input).setText("13700137000"); // valid but not registered
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The unregistered number leaves the pager on the phone page.
        assertEquals(0, pager.getCurrentItem());

        click(R.id.switch_card);
        TextView idCard = view(R.id.idcard_input);
        View confirm = view(R.id.confirm_idcard);
        idCard.setText("110101199002301234"); // 30 February
        assertFalse(confirm.isEnabled());
        assertSame(activity.getDrawable(R.drawable.input_err_bg).getConstantState(),
                idCard.getBackground().getConstantState());
        idCard.setText("110101850312123"); // 15 characters: 19850312
        assertTrue(confirm.isEnabled());
        idCard.setText("110101000229123"); // 19000229: no 29 February in 1900
        assertFalse(confirm.isEnabled());
        // 17 characters is neither the 15- nor the 18-character form, so confirm stays disabled.
        idCard.setText("11010119900307123"); // 17 characters
        assertFalse(confirm.isEnabled());
    }
}
