/*
 * Connects a WebView page to native code. The constructor turns on JavaScript and exposes a
 * GSBridge object whose send method takes a JSON message with data and callbackId fields. The data
 * goes to the handler on the main thread. Whatever the handler answers is pushed back by running
 * window.GSBridgeCallback with the callback id and the answer.
 */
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
 * 网页经 window.GSBridge.send 发来的消息交给 WVJBHandler，回复由 window.GSBridgeCallback 收到
 */
public class JsBridgeClient extends WebViewClient {

    protected WebView mWebView;
    protected WVJBHandler mMessageHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public JsBridgeClient(WebView webView, WVJBHandler messageHandler, Context context) {
        mWebView = webView;
        mMessageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridgeInterface(this), "GSBridge");
    }

    /**
     * 在主线程把页面发来的消息交给 handler；带 callbackId 时回复给页面
     */
    void dispatchMessage(final Object data, final String callbackId) {
        // Methods called from JavaScript run on a WebView background thread, while the handler and
        // loadUrl must run on the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessageHandler.request(data, new WVJBResponseCallback() {
                    @Override
                    public void callback(Object responseData) {
                        // toJSONString quotes the id and encodes the reply, so both arrive as
                        // JavaScript literals; a missing id arrives as null.
                        mWebView.loadUrl("javascript:window.GSBridgeCallback(" + JSON.toJSONString(callbackId)
                                + "," + JSON.toJSONString(responseData) + ");");
                    }
                });
            }
        });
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
            JSONObject message = JSON.parseObject(json);
            mClient.dispatchMessage(message.get("data"), message.getString("callbackId"));
        }
    }
}
