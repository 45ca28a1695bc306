package com.quanozo.gsgpay;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import wallet.WalletServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh wallet server stand-in for each test, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WalletServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, so parallel or back-to-back tests never share one.
        server = WalletServer.start(0);
        pointAt(server.url());
    }

    private static void pointAt(String url) throws Exception {
        // Rewritten before every test and restored after leaveWhilePending, so requests always go
        // to the current test's server.
        Field host = HttpHelper.class.getDeclaredField("SERVICE_HOST");
        host.setAccessible(true);
        host.set(null, url);
    }

    /**
     * Starts a screen's request on a server that holds it, leaves the screen, then drops the
     * request: the failure must reach the gone screen without a crash.
     */
    protected void leaveWhilePending(Callable<ActivityController<?>> start) throws Exception {
        // The raw socket accepts the connection but never replies, so the request stays pending.
        try (ServerSocket holding = new ServerSocket(0)) {
            // accept gives up after 10 s, so a screen that never sends fails with
            // SocketTimeoutException instead of hanging.
            holding.setSoTimeout(10000);
            pointAt("http://127.0.0.1:" + holding.getLocalPort());
            ActivityController<?> screen = start.call();
            Socket request = holding.accept();
            // The screen is destroyed first so that dropping the request delivers the failure to a
            // gone screen.
            screen.pause().stop().destroy();
            request.close();
        }
        // onAfter closes the request's loading dialog
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pointAt(server.url());
    }

    @After
    public void stopServer() {
        // ButterKnife's debouncing is static: let its re-enable run so the next test's clicks count.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** A user's tap: ButterKnife takes one tap per main-looper turn, so the looper runs around it. */
    protected static void click(View view) {
        // Idling first lets the previous tap's re-enable run, so this tap is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the app's replies arrive there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10 s deadline; the 20 ms sleep gives the network threads time to post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Logs a seed user in on the server and stores it as the app does after a login. */
    protected UserInfo loginAs(String phone, String pwd) throws Exception {
        // Logs in directly with OkHttp, so no login screen is involved.
        Request request = new Request.Builder().url(server.url() + HttpHelper.API.LOGIN_PHONE.getApi())
                .post(new FormBody.Builder().add("userPhone", phone).add("pwd", pwd).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // The user JSON sits under the body's data field.
        UserInfo user = JSON.parseObject(JSON.parseObject(body).getString("data"), UserInfo.class);
        AppContext.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
