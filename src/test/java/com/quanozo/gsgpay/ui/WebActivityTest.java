package com.quanozo.gsgpay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.AppTest;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.widget.web.JsBridgeClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {
    private static final String MALL = "http://m.wallet-service.example/mall/index.html";

    private WebActivity activity;
    private WebView webView;

    private ShadowWebView open(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("source", source).putExtra("title", "商城");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.web_app_web_view);
        return shadowOf(webView);
    }

    @Test
    public void loadsThePageAndHandsTheLoggedInUserToIt() throws Exception {
        UserInfo user = loginAs("13800138000", "123456");
        ShadowWebView web = open(MALL);
        assertEquals("商城", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(MALL, web.getLastLoadedUrl());

        web.getWebViewClient().onPageFinished(webView, MALL + "#/home");
        String js = web.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:(function(){"));
        assertTrue(js, js.contains("localStorage.setItem('app-token'," + JSON.toJSONString(user.getTocken()) + ");"));
        String prefix = "localStorage.setItem('$QuanoZoWalletUser',";
        String literal = js.substring(js.indexOf(prefix) + prefix.length(), js.lastIndexOf(");}())"));
        JSONObject stored = JSON.parseObject((String) JSON.parse(literal));
        assertEquals(user.getTocken(), stored.getString("token"));
        assertEquals("10001", stored.getString("userId"));
        assertEquals("张明", stored.getString("userName"));
        assertEquals("13800138000", stored.getString("mobile"));
    }

    @Test
    public void theUserGoesOnlyToTheSameOriginAndOnlyWhenLoggedIn() throws Exception {
        ShadowWebView web = open(MALL);
        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(webView, MALL);
        assertEquals(MALL, web.getLastLoadedUrl());

        loginAs("13800138000", "123456");
        for (String other : new String[] {"http://other.example/mall/index.html",
                "https://m.wallet-service.example/mall/", "http://m.wallet-service.example:8080/mall/"}) {
            client.onPageFinished(webView, other);
            assertEquals(MALL, web.getLastLoadedUrl());
        }
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        ShadowWebView web = open(MALL);
        web.setCanGoBack(true);
        activity.findViewById(R.id.back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        web.setCanGoBack(false);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    private void loadError(ShadowWebView web, String url, boolean mainFrame) {
        web.getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndATapReloads() {
        ShadowWebView web = open(MALL);
        View err = activity.findViewById(R.id.loading_err);
        assertEquals(View.GONE, err.getVisibility());
        loadError(web, "http://cdn.example/logo.png", false); // only an image: the page works
        assertEquals(View.GONE, err.getVisibility());
        loadError(web, MALL, true);
        assertEquals(View.VISIBLE, err.getVisibility());

        err.performClick();
        assertEquals(1, web.getReloadInvocations());
        assertEquals(View.GONE, err.getVisibility());
    }

    @Test
    public void pageScriptsReachTheScannerAndTheBridge() {
        ShadowWebView web = open(MALL);
        ((WebActivity.WebAppJsInteration) web.getJavascriptInterface("OpenScanner")).webZxingQR("二维码内容");
        assertEquals("二维码内容", ShadowToast.getTextOfLatestToast());

        JsBridgeClient.JsBridgeInterface bridge =
                (JsBridgeClient.JsBridgeInterface) web.getJavascriptInterface("GSBridge");
        bridge.send("{\"data\":{\"action\":\"close\"},\"callbackId\":\"cb1\"}");
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
