package com.quanozo.gsgpay.widget.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 网页与原生之间的简单桥：
 * 页面调用 window.GSBridge.send(JSON.stringify({data: ..., callbackId: "..."}))，
 * 原生在主线程把 data 交给 WVJBHandler；若带了 callbackId，响应时执行
 * window.GSBridgeCallback(callbackId, response)（由页面自己定义该函数）。
 */
public class JsBridgeClient extends WebViewClient {

    public static final String BRIDGE_NAME = "GSBridge";
    public static final String CALLBACK_FUNCTION = "GSBridgeCallback";

    protected WebView mWebView;
    protected WVJBHandler mMessageHandler;
    protected Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public JsBridgeClient(WebView webView, WVJBHandler messageHandler, Context context) {
        mWebView = webView;
        mMessageHandler = messageHandler;
        mContext = context;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridgeInterface(this), BRIDGE_NAME);
    }

    /**
     * 在主线程处理页面发来的消息
     */
    void dispatchMessage(final Object data, final String callbackId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMessageHandler == null) {
                    return;
                }
                WVJBResponseCallback callback = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object responseData) {
                        if (callbackId != null) {
                            sendResponse(callbackId, responseData);
                        }
                    }
                };
                mMessageHandler.request(data, callback);
            }
        });
    }

    private void sendResponse(String callbackId, Object responseData) {
        final String js = "javascript:window." + CALLBACK_FUNCTION + "&&window." + CALLBACK_FUNCTION + "("
                + JSON.toJSONString(callbackId) + "," + JSON.toJSONString(responseData) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.loadUrl(js);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(js);
                }
            });
        }
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * 注入到页面的 JS 对象（名字为 GSBridge）
     */
    public static class JsBridgeInterface {
        private final JsBridgeClient mClient;

        public JsBridgeInterface(JsBridgeClient client) {
            mClient = client;
        }

        @JavascriptInterface
        public void send(String json) {
            Object data;
            String callbackId = null;
            try {
                JSONObject message = JSON.parseObject(json);
                if (message == null) {
                    return;
                }
                data = message.get("data");
                callbackId = message.getString("callbackId");
            } catch (Exception e) {
                // 不是 JSON 对象时把原字符串作为 data
                data = json;
            }
            mClient.dispatchMessage(data, callbackId);
        }
    }
}
