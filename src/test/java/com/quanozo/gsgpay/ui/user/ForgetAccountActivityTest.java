/*
 * Robolectric tests of ForgetAccountActivity, whose ViewPager moves from a company search page (0)
 * to an info form (1) and a result tip page (2). A fresh activity is built before each test, and
 * its controller, pager and list are kept in fields the helpers read. Tests type into fields,
 * click through the base class's click helper and check the pager position, the search list, the
 * tip text, the applies the server recorded and the intents started toward MainActivity. Each flow
 * also ends by leaving the page while its request is pending.
 */
package com.quanozo.gsgpay.ui.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetAccountActivityTest extends AppTest {
    /**
     * The controller is kept so a test can return it to leaveWhilePending for the page it is
     * driving.
     */
    private ActivityController<ForgetAccountActivity> screen;
    private ForgetAccountActivity activity;
    private ViewPager pager;
    private ListView list;

    @Before
    public void open() {
        // Any intent works to launch this screen; ACTION_MAIN only fills the slot.
        screen = Robolectric.buildActivity(ForgetAccountActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = screen.get();
        pager = (ViewPager) activity.findViewById(R.id.id_viewpager);
        list = (ListView) activity.findViewById(R.id.listView);
    }

    /**
     * Text is set directly rather than typed, so the field's watchers see a single change.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks and lets the debounced click listeners re-arm. */
    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String passTip() {
        return ((TextView) activity.findViewById(R.id.pass_tip)).getText().toString();
    }

    @Test
    public void searchFindsCompanyAndTapShowsHrTip() throws Exception {
        type(R.id.search_input, "星辰");
        click(R.id.search);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The list has no child rows until it is measured and laid out; the 480 x 800 box is
        // enough for the single result.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("星辰科技有限公司", ((TextView) row.findViewById(R.id.company_name)).getText().toString());
        row.performClick();
        // The row click's follow-up work runs on the main looper, so it is idled before checking
        // the pager.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("请联系您的人事部门处理", passTip());
        // The tip page's button leaves for MainActivity.
        click(R.id.know);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyThroughInfoPage() throws Exception {
        click(R.id.work_apply);
        // work_apply moves from the search page to the info form.
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        // Back on the form returns to the search page and does not finish the activity.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        click(R.id.work_apply);
        type(R.id.username_input, "张三");
        type(R.id.idcard_input, "110101199003071234");
        type(R.id.contact_input, "13700137000");
        click(R.id.confirm_apply);
        waitFor(() -> pager.getCurrentItem() == 2);
        // The server recorded exactly one apply, carrying the contact number typed above.
        assertEquals(1, server.forgetApplies().size());
        assertEquals("13700137000", server.forgetApplies().getJSONObject(0).getString("userPhone"));
        assertEquals("已收到您的请求，我们会尽快处理", passTip());

        // open() replaces the activity, controller, pager and list fields, so every helper below
        // acts on the new page.
        open(); // a new page, left while the request is sent
        click(R.id.work_apply);
        type(R.id.username_input, "张三");
        type(R.id.idcard_input, "110101199003071234");
        type(R.id.contact_input, "13700137000");
        leaveWhilePending(() -> {
            click(R.id.confirm_apply);
            return screen;
        });
    }

    @Test
    public void emptyAndNoMatchSearch() throws Exception {
        View empty = activity.findViewById(R.id.search_empty);
        click(R.id.search);
        // An empty search shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        type(R.id.search_input, "星");
        click(R.id.search);
        // One character matches two companies.
        waitFor(() -> list.getAdapter().getCount() == 2);
        type(R.id.search_input, "");
        click(R.id.search);
        // Clearing the input and searching empties the list at once, without a wait.
        assertEquals(0, list.getAdapter().getCount());
        type(R.id.search_input, "星");
        click(R.id.search);
        waitFor(() -> list.getAdapter().getCount() == 2);
        type(R.id.search_input, "不存在的企业");
        click(R.id.search);
        // A search with no match shows the empty view and leaves the list with no rows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        // Cancel leaves for MainActivity.
        click(R.id.cancel_applay);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        type(R.id.search_input, "星河"); // leaving while the search runs
        leaveWhilePending(() -> {
            click(R.id.search);
            return screen;
        });
    }

    @Test
    public void infoButtonRules() {
        click(R.id.work_apply);
        View confirm = activity.findViewById(R.id.confirm_apply);
        type(R.id.username_input, "张");
        type(R.id.idcard_input, "110101199003071");
        type(R.id.contact_input, "13700137000");
        assertFalse(confirm.isEnabled());
        type(R.id.username_input, "张三");
        assertTrue(confirm.isEnabled());
        type(R.id.idcard_input, "1101011990030712");
        assertFalse(confirm.isEnabled());
        type(R.id.idcard_input, "110101199003071234");
        assertTrue(confirm.isEnabled());
        type(R.id.contact_input, "12700137000");
        assertFalse(confirm.isEnabled());
    }
}
