/*
 * Robolectric tests that drive CommonActivity in its bill and message modes, picked by the
 * "actionType" extra, against the test server from AppTest. The helpers build intents from a
 * title, an action type and key/value extra pairs, and they read views by id from either an
 * activity or a list row. They also send synthetic touch drags to the refresh view, so paging by
 * pull-down and pull-up can be checked through the visibility of its header and footer. Each test
 * logs in, opens a screen and waits for the adapter count, then checks rows, started intents and
 * empty or error states. One test swaps Glide's GlideUrl loader for an offline recorder, and the
 * @After method puts the network loader back after every test.
 */
package com.quanozo.gsgpay.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J12 bills and J13 messages, both shown by CommonActivity. */
public class CommonActivityTest extends AppTest {

    /**
     * setup() runs the controller through create, start, resume and visible, so the layout and the
     * first load have started when the activity is returned.
     */
    private static CommonActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }
    /**
     * Extras are read in pairs: even index is the key, the next index its value, so ("flowId",
     * "F0012") adds one extra; an odd count would index past the end at extras[i + 1].
     */
    private static Intent intent(String title, String actionType, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("title", title).putExtra("actionType", actionType);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }
    private static CommonActivity open(String title, String actionType, String... extras) {
        return open(intent(title, actionType, extras));
    }

    /** A finger drag on the pull-to-refresh view, as the touch system delivers it. */
    private static void drag(Activity a, float fromY, float toY) {
        // All four events share the down time t, and each later event is 20 ms after the one
        // before, so they read as one gesture.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For drag(a, 100, 300) the y values are 100, 200, 300, 300: the finger lifts where the
        // last move ended.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < 4; i++) {
            // x is fixed at 100 and the meta state is 0; only y changes across the gesture.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], 100, ys[i], 0);
            a.findViewById(R.id.refresh_common).dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }

    /** Scrolls the list to its top (or end), then pulls down (or up) by 200 px. */
    private static void pull(Activity a, boolean down) throws Exception {
        ListView list = list(a);
        // The selection is the first row for a pull down or the last adapter position for a pull
        // up, e.g. 9 when ten bills are loaded.
        list.setSelection(down ? 0 : list.getCount() - 1);
        // The drag only means "pull" once the list really sits at that edge, so this waits for the
        // visible positions to match before touching.
        waitFor(() -> down ? list.getFirstVisiblePosition() == 0 : list.getLastVisiblePosition() == list.getCount() - 1);
        // A pull down drags 100 to 300 and a pull up 300 to 100, a 200 px move in either
        // direction.
        drag(a, down ? 100 : 300, down ? 300 : 100);
    }

    /** The refresh view's header (its first child) or footer (its last) shows while a pull loads. */
    private static int indicator(Activity a, boolean header) {
        ViewGroup refresh = (ViewGroup) a.findViewById(R.id.refresh_common);
        // Index 0 is the header; childCount - 1 is the footer, whatever sits between.
        return refresh.getChildAt(header ? 0 : refresh.getChildCount() - 1).getVisibility();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list_common_info);
    }
    private static int count(Activity a) {
        // The adapter count includes rows not laid out on screen, unlike the list's child count.
        return list(a).getAdapter().getCount();
    }
    private static View row(Activity a, int i) {
        // getChildAt indexes laid-out children, so row(a, i) is adapter position i only while the
        // first visible position is 0.
        return list(a).getChildAt(i);
    }
    private static void tap(Activity a, int i) {
        // The clicked position and the row id are both passed as i.
        list(a).performItemClick(row(a, i), i, i);
    }

    private static View find(Object in, int id) {
        // Lets the same helpers read from the activity, a list row or a dialog's decor view.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }
    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }
    private static int vis(Object in, int id) {
        return find(in, id).getVisibility();
    }

    private static String format(String pattern, long ms) {
        // The expected text is formatted here from the same millisecond value with the JVM's
        // default zone, rather than written out as a fixed string.
        return new SimpleDateFormat(pattern).format(ms);
    }

    @Test
    public void billListOpensBillDetails() throws Exception {
        loginAs("13800138000", "123456");
        CommonActivity a = open("账单", "billList");
        assertEquals("账单", text(a, R.id.mTitle));
        // Ten rows is a full first page of this user's bills.
        waitFor(() -> count(a) == 10);
        // newest first: F0012 -2770 cents, F0010 +5000 cents
        assertEquals("-27.7", text(row(a, 0), R.id.tv_bill_money));
        // 5000 cents / 100 gives 50.0, shown with a "+" sign; the row at index 1 sits between the
        // two checked bills.
        assertEquals("+50.0", text(row(a, 2), R.id.tv_bill_money));

        tap(a, 0);
        // getNextStartedActivity removes the intent from the queue, so later checks see only newer
        // starts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("billDetails", next.getStringExtra("actionType"));
        // The intent the tap produced is opened as its own activity, as the system would.
        CommonActivity d = open(next);
        // The detail loads asynchronously; the bill number appearing marks the load as done.
        waitFor(() -> text(d, R.id.tv_bill_number).equals("T202403120012"));
        assertEquals("账单详情", text(d, R.id.mTitle));
        assertEquals("-27.7", text(d, R.id.tv_bill_money));
        assertEquals("青松餐厅", text(d, R.id.tv_bill_target));
        assertEquals("消费", text(d, R.id.tv_bill_type));
        // The detail time is checked to the minute, while the message lists only show the day.
        assertEquals(format("yyyy-MM-dd HH:mm", 1710223200000L), text(d, R.id.tv_bill_time));
        // the fragment leaves back to the activity; waiting also runs the static click debounce's reset
        d.findViewById(R.id.back).performClick();
        waitFor(d::isFinishing);
    }

    @Test
    public void billPagesFollowPulls() throws Exception {
        loginAs("13800138000", "123456");
        CommonActivity a = open("账单", "billList");
        waitFor(() -> count(a) == 10);
        pull(a, false);
        // The footer shows while page 2 loads.
        assertEquals(View.VISIBLE, indicator(a, false));
        // Page 2 adds 2 bills to the first 10, for 12 in all, and the footer hides once it
        // arrives.
        waitFor(() -> count(a) == 12 && indicator(a, false) == View.GONE);
        // page 2 was the last: no more pulls up
        pull(a, false);
        assertEquals(View.GONE, indicator(a, false));

        // A pull down reloads page 1, replacing the 12 rows with 10 and resetting paging.
        pull(a, true);
        assertEquals(View.VISIBLE, indicator(a, true));
        waitFor(() -> count(a) == 10 && indicator(a, true) == View.GONE);
        // A 30 px drag, against 200 px for pull(), does not start a refresh.
        drag(a, 100, 130); // shorter than the threshold
        assertEquals(View.GONE, indicator(a, true));
        // After the reset, a pull up loads page 2 again and returns the list to 12 rows.
        pull(a, false);
        waitFor(() -> count(a) == 12);
    }

    @Test
    public void billsEmptyAndNetworkErrorRetriedOnTap() throws Exception {
        String phone = "13700137000"; // a new user: no bills
        // The new user is registered straight over HTTP: a captcha request, a temporary token
        // fetched with the server's last captcha, then registration with that token.
        post(HttpHelper.API.CAPTCHA_CODE, "userPhone", phone);
        String token = post(HttpHelper.API.TEMP_TOKEN, "userPhone", phone, "code", server.lastCaptcha(phone));
        post(HttpHelper.API.REGISTER, "userPhone", phone, "tocken", token, "pwd", "111111");
        loginAs(phone, "111111");
        CommonActivity a = open("账单", "billList");
        waitFor(() -> vis(a, R.id.ll_common_empty) == View.VISIBLE);
        // The empty prompt text and icon are the "no bill" ones, not the network-error ones.
        assertEquals(a.getString(R.string.not_have_bill), text(a, R.id.not_have_prompt));
        assertEquals(R.drawable.ic_not_data, promptImage(a));

        loginAs("13800138000", "123456");
        // With the server stopped, the next list and detail requests fail.
        server.stop();
        CommonActivity b = open("账单", "billList");
        // The view is held so the same panel can be tapped once the server is back.
        View error = b.findViewById(R.id.ll_common_empty);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_network_error, promptImage(b));
        // The refresh view hides while the error panel shows.
        assertEquals(View.GONE, vis(b, R.id.refresh_common));
        // A detail page can be opened straight from a flowId extra, without the list.
        CommonActivity d = open("账单详情", "billDetails", "flowId", "F0012");
        waitFor(() -> vis(d, R.id.ll_common_empty) == View.VISIBLE);
        // The bill content stays hidden while the error panel shows.
        assertEquals(View.GONE, vis(d, R.id.bill_layout));

        // A tap on the error panel retries the load only after the server is started again.
        startServer();
        error.performClick();
        waitFor(() -> count(b) == 10 && error.getVisibility() == View.GONE);
        // A successful retry hides the panel and shows the refresh view again.
        assertEquals(View.VISIBLE, vis(b, R.id.refresh_common));
        d.findViewById(R.id.ll_common_empty).performClick();
        waitFor(() -> text(d, R.id.tv_bill_number).equals("T202403120012"));
        assertEquals(View.VISIBLE, vis(d, R.id.bill_layout));
    }

    @Test
    public void categoriesMarkReadThenNoticeListOpensPage() throws Exception {
        // The recorder is installed before any screen opens, so every cover request goes through
        // it.
        List<String> covers = offlineCovers();
        loginAs("13800138000", "123456");
        CommonActivity types = open("消息", "messageType");
        // This user has two message categories.
        waitFor(() -> count(types) == 2);
        assertEquals("NOTICE", text(row(types, 0), R.id.tv_message_type));
        assertEquals("安全提示", text(row(types, 0), R.id.tv_message_state));
        assertEquals(View.VISIBLE, vis(row(types, 0), R.id.tv_message_not_read));

        tap(types, 0); // unread: marked read on the server, then the list opens
        // Right after the tap nothing has started; the list opens only after the mark-read reply.
        assertNull(shadowOf(types).peekNextStartedActivity());
        waitFor(() -> shadowOf(types).peekNextStartedActivity() != null);
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals("messageList", next.getStringExtra("actionType"));
        assertEquals("NOTICE", next.getStringExtra("title"));
        // A pull down reloads the categories, so the unread flag now comes from the server.
        pull(types, true);
        waitFor(() -> vis(row(types, 0), R.id.tv_message_not_read) == View.GONE);
        // Only the tapped category was marked read; the second keeps its unread mark.
        assertEquals(View.VISIBLE, vis(row(types, 1), R.id.tv_message_not_read));
        tap(types, 0); // read now: the list opens at once
        assertEquals("NOTICE", shadowOf(types).getNextStartedActivity().getStringExtra("title"));

        // The intent from the category tap opens the NOTICE list.
        CommonActivity notices = open(next);
        // Three notices fit on one page.
        waitFor(() -> count(notices) == 3);
        View gift = row(notices, 1);
        assertEquals("礼品卡充值上线", text(gift, R.id.tv_message_state));
        assertEquals(format("yyyy-MM-dd", 1709859600000L), text(gift, R.id.tv_message_time));
        assertEquals("现在可以在“充值”页面使用礼品卡卡密充值到钱包余额。", text(gift, R.id.tv_message_describe));
        assertEquals(View.VISIBLE, vis(gift, R.id.iv_message_cover));
        assertNotNull(gift.findViewById(R.id.iv_message_cover).getBackground()); // placeholder until it loads
        // The recorder saw the cover URL, so Glide was asked for it even though the fetch fails.
        waitFor(() -> covers.contains("https://example.com/notice/giftcard.png"));
        assertEquals(View.VISIBLE, vis(gift, R.id.iv_message_next));
        // Tapping the details area of a notice with a page URL opens WebActivity with that URL as
        // "source" and the notice title as "title".
        gift.findViewById(R.id.ll_message_details).performClick();
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/notice/giftcard.html", web.getStringExtra("source"));
        assertEquals("礼品卡充值上线", web.getStringExtra("title"));
        View plain = row(notices, 0); // no pageUrl, no cover
        assertEquals(View.GONE, vis(plain, R.id.iv_message_next));
        assertEquals(View.GONE, vis(plain, R.id.iv_message_cover));
    }

    @Test
    public void walletMessagesShowAmountsOpenBillAndPage() throws Exception {
        loginAs("13800138000", "123456");
        // The WALLET list is opened directly with the category name as title.
        CommonActivity wallet = open("WALLET", "messageList");
        waitFor(() -> count(wallet) == 12);
        assertEquals("支付成功", text(row(wallet, 0), R.id.tv_message_state));
        // The wallet message states the amount with two decimals, while the money column drops
        // trailing zeros.
        assertEquals("消费 27.70 元（青松餐厅）", text(row(wallet, 0), R.id.tv_message_target));
        assertEquals("-27.7", text(row(wallet, 0), R.id.tv_message_money));
        assertEquals(format("yyyy-MM-dd", 1710223201000L), text(row(wallet, 0), R.id.tv_message_time));
        assertEquals("+50.0", text(row(wallet, 2), R.id.tv_message_money));
        tap(wallet, 0);
        Intent bill = shadowOf(wallet).getNextStartedActivity();
        assertEquals("billDetails", bill.getStringExtra("actionType"));
        // The bill's flowId is handed to the detail page through the intent.
        assertEquals("F0012", bill.getStringExtra("flowId"));

        // all 12 are on page 1: a pull up gets the empty page 2, not page 1 again
        pull(wallet, false);
        assertEquals(View.VISIBLE, indicator(wallet, false));
        waitFor(() -> indicator(wallet, false) == View.GONE);
        // The empty page 2 adds nothing, so the count stays at 12.
        assertEquals(12, count(wallet));
        pull(wallet, true);
        assertEquals(View.VISIBLE, indicator(wallet, true));
        waitFor(() -> indicator(wallet, true) == View.GONE);
        // A pull down replaces page 1 with the same 12 rows rather than appending them.
        assertEquals(12, count(wallet));
    }

    @Test
    public void noMessagesAndNetworkErrors() throws Exception {
        UserInfo user = loginAs("13900139000", "654321"); // has no messages
        CommonActivity none = open("消息", "messageType");
        // With no messages, the categories screen shows the empty panel.
        waitFor(() -> vis(none, R.id.ll_common_empty) == View.VISIBLE);
        // a gift card charge brings a wallet message, and a pull shows it
        post(HttpHelper.API.CHARGE_GIFT_CARD, "userId", user.getUserId(), "tocken", user.getTocken(), "cardPwd", "888800001");
        pull(none, true);
        // After the charge, the refreshed categories hold one entry and the empty panel hides.
        waitFor(() -> count(none) == 1);
        assertEquals(View.GONE, vis(none, R.id.ll_common_empty));

        loginAs("13800138000", "123456");
        CommonActivity types = open("消息", "messageType");
        waitFor(() -> count(types) == 2);
        // The server stops after the categories have loaded, so the tap below and the pull both
        // fail.
        server.stop();
        tap(types, 1); // marking read fails: the list opens all the same
        waitFor(() -> shadowOf(types).peekNextStartedActivity() != null);
        assertEquals("WALLET", shadowOf(types).getNextStartedActivity().getStringExtra("title"));
        // A failed reload clears the list to zero rows and shows the network-error dialog.
        pull(types, true);
        waitFor(() -> count(types) == 0);
        assertNetworkErrorDialog();

        CommonActivity list = open("NOTICE", "messageList");
        // The message list fails as it opens; the dialog's message view appearing marks the
        // failure.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertNetworkErrorDialog();
        assertEquals(0, count(list));

        // leaving either page while it loads
        leaveWhilePending(() -> Robolectric.buildActivity(CommonActivity.class, intent("消息", "messageType")).setup());
        leaveWhilePending(() -> Robolectric.buildActivity(CommonActivity.class, intent("NOTICE", "messageList")).setup());
    }

    /**
     * Reads the latest dialog's message through its decor view, checks it is the network-error
     * string, then dismisses that dialog.
     */
    private static void assertNetworkErrorDialog() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static int promptImage(Activity a) {
        // Compares by the resource id the drawable was built from, not by drawable instance.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_common_prompt)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Form arguments come in key/value pairs like the intent helper; the request goes to
     * server.url() plus the API path.
     */
    private String post(HttpHelper.API api, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + api.getApi()).post(body.build()).build();
        // The reply is parsed as JSON and only its "data" string is returned, e.g. the temporary
        // token that registration needs.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string()).getString("data");
    }

    /**
     * Glide is a process-wide singleton, so the standard HTTP GlideUrl loader is registered again
     * after every test, undoing offlineCovers.
     */
    @After
    public void onlineGlide() {
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new HttpUrlGlideUrlLoader.Factory());
    }

    /** Glide gets cover URLs without fetching them: the seed's covers are not on this machine. */
    private static List<String> offlineCovers() {
        // A copy-on-write list, because Glide calls loadData on its own worker threads while the
        // test thread reads the list.
        List<String> asked = new CopyOnWriteArrayList<>();
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(android.content.Context c, GenericLoaderFactory f) {
                        // The loader ignores width and height; each request gets a fetcher for its
                        // URL.
                        return (url, w, h) -> new DataFetcher<InputStream>() {
                            @Override
                            public InputStream loadData(Priority p) throws IOException {
                                asked.add(url.toStringUrl());
                                // The URL is recorded before failing, so the test can see the
                                // request without any network access; Glide treats the load as
                                // failed.
                                throw new IOException("offline");
                            }

                            @Override
                            public String getId() {
                                // Glide builds its cache key from this id, so each URL keys its
                                // own entry.
                                return url.toStringUrl();
                            }

                            // Nothing is opened by loadData, so there is nothing to release or
                            // stop.
                            @Override public void cleanup() { }

                            @Override public void cancel() { }
                        };
                    }

                    @Override public void teardown() { }
                });
        return asked;
    }
}
