/*
 * Shows the web page named by the 'source' extra under the 'title' extra, in a WebView with
 * JavaScript, storage and caching enabled. After each page finishes, if the user is logged in and
 * the page shares scheme, host and port with the source URL, a script writes the user's token, ids
 * and device details into the page's localStorage. A failed main-frame load shows a tap-to-retry
 * panel. The back button steps through web history before closing.
 */
package com.quanozo.gsgpay.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.quanozo.gsgpay.widget.web.JsBridgeClient;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView topTitle;
    private WebView mWebAppWebView;
    @BindView(R.id.loading_err)
    LinearLayout loadingErr;
    private LoadingDialog loadingDialog;
    private WebAppClient webAppClient;
    private String sourceUrl;

    @Override
    protected void initData() {
        // Shown before loading starts; it is cancelled either on page finish or on a main-frame
        // error.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        addWebViewSettings(mWebAppWebView);
        webAppClient = new WebAppClient(mWebAppWebView, getApplicationContext());
        mWebAppWebView.setWebViewClient(webAppClient);
        mWebAppWebView.setWebChromeClient(new WebChromeClient());
        // Pages reach WebAppJsInteration as the global object OpenScanner, for example
        // OpenScanner.webZxingQR('text').
        mWebAppWebView.addJavascriptInterface(new WebAppJsInteration(), "OpenScanner");
        // The Intent must carry extras; with none, getExtras() returns null and this line throws.
        Bundle extras = getIntent().getExtras();
        sourceUrl = extras.getString("source");
        topTitle.setText(extras.getString("title"));
        mWebAppWebView.loadUrl(sourceUrl);

    }

    @Override
    protected void initView() {
        // initData reads this WebView and the bound title, so initView must run first.
        mWebAppWebView = (WebView) findViewById(R.id.web_app_web_view);
        ButterKnife.bind(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.web_activity;
    }

    public void addWebViewSettings(WebView mWebView) {
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String ua = mWebView.getSettings().getUserAgentString();
        // Appends ';gsgpayAndroid' to the default user agent so pages can tell they run inside
        // this app.
        mWebView.getSettings().setUserAgentString(ua + ";gsgpayAndroid");
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置webview
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // setDisplayZoomControls is applied only on API levels above HONEYCOMB.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        // Remote WebView debugging is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) WebView.setWebContentsDebuggingEnabled(true);
        // Images load automatically on KitKat and later, and are held back on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    private boolean isSameOrigin(String url) {
        if (url == null || sourceUrl == null) {
            return false;
        }
        Uri base = Uri.parse(sourceUrl);
        Uri current = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(current.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(current.getScheme())
                && base.getPort() == current.getPort();
    }

    public class WebAppJsInteration {

        @JavascriptInterface
        public void webZxingQR(String text) {
            Toast.makeText(getApplicationContext(),text, Toast.LENGTH_LONG).show();
        }
    }

    class WebAppClient extends JsBridgeClient {

        public WebAppClient(WebView webView, Context context) {
            // Default bridge handler: any message the page sends through the bridge closes this
            // activity, and jsCallback is never answered.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                      finish();
                }
            }, context);
        }

        public WebAppClient(WebView webView, WVJBHandler messageHandler, Context context) {
            super(webView, messageHandler, context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            // User data is injected only for a logged-in user on a page from the same origin as
            // sourceUrl.
            if (AppContext.isLogin(WebActivity.this) && isSameOrigin(url)) {
                // Builds a self-invoking function as a javascript: URL, which loadUrl then runs
                // inside the current page.
                String loginJs = "javascript:(function(){";
                UserInfo user = AppContext.getUser(WebActivity.this);
                Map<String, Object> gsgUser = new HashMap<>();
                gsgUser.put("token", user.getTocken());
                gsgUser.put("userId", user.getUserId());
                gsgUser.put("plateformDeviceType", "android");
                gsgUser.put("plateformDeviceInfo", AppContext.getUniquePsuedoID());
                gsgUser.put("platform_device", Build.DEVICE);
                gsgUser.put("platform_product", Build.PRODUCT);
                gsgUser.put("mobile", user.getUserPhone());
                gsgUser.put("idcard", user.getUserIdCard());
                gsgUser.put("userName", user.getUserName());
                // 值以 JSON 字符串字面量写入脚本，避免引号破坏脚本
                loginJs += "localStorage.setItem('app-token'," + JSON.toJSONString(String.valueOf(user.getTocken())) + ");";
                loginJs += "localStorage.setItem('app-userId'," + JSON.toJSONString(String.valueOf(user.getUserId())) + ");";
                loginJs += "localStorage.setItem('app-plateformDeviceType','android');";
                loginJs += "localStorage.setItem('app-plateformDeviceInfo'," + JSON.toJSONString(String.valueOf(AppContext.getUniquePsuedoID())) + ");";
                loginJs += "localStorage.setItem('app-platform_device'," + JSON.toJSONString(String.valueOf(Build.DEVICE)) + ");";
                loginJs += "localStorage.setItem('app-platform_product'," + JSON.toJSONString(String.valueOf(Build.PRODUCT)) + ");";
                loginJs += "localStorage.setItem('app-platform_model'," + JSON.toJSONString(String.valueOf(Build.MODEL)) + ");";
                loginJs += "localStorage.setItem('plateformDeviceType','android');";
                // Encoded twice: the inner call makes the map's JSON text, and the outer one turns
                // that text into a quoted JS string, so {"userId":"7"} is written as
                // "{\"userId\":\"7\"}". fastjson leaves out null values by default, and HashMap
                // gives no fixed key order.
                loginJs += "localStorage.setItem('$QuanoZoWalletUser'," + JSON.toJSONString(JSON.toJSONString(gsgUser)) + ");}())";
                // Runs again after every matching page finishes, so each navigation rewrites the
                // stored values.
                mWebAppWebView.loadUrl(loginJs);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed image or script leaves the page itself working.
            if (!request.isForMainFrame()) {
                return;
            }
            // Only main-frame failures get here; the loading dialog is closed and the retry panel
            // shown.
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            loadingErr.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @OnClick(R.id.back)
    void back(){
        // Goes back through the WebView's history first and closes the activity only when there is
        // no history left.
        if(mWebAppWebView.canGoBack()) {
            mWebAppWebView.goBack();
        }else {
            finish();
        }
    }
    @OnClick(R.id.loading_err)
    void reload() {
        // The panel is hidden before reloading; if the reload fails again, onReceivedError shows
        // it again.
        loadingErr.setVisibility(View.GONE);
        mWebAppWebView.reload();
    }

}
