// Stand-in for the com.zhy okhttputils RequestCall: sends one okhttp3 request on a shared
// client and reports to a StringCallback on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /**
     * Every callback gets id 0; the library passes the id set with the builder's id().
     */
    private static final int ID = 0;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request asynchronously. On the main thread the callback gets onBefore, then
     * onResponse (2xx reply) or onError (anything else), then onAfter.
     */
    public void execute(final StringCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(request, ID);
        } else {
            // Posted before the call is enqueued, so it runs ahead of the outcome.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, ID);
                }
            });
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    deliver(callback, call, response.body().string(), null);
                } catch (IOException e) {
                    deliver(callback, call, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** On the main thread: onResponse with the text, or onError with the failure; then onAfter. */
    private static void deliver(final StringCallback callback, final Call call, final String text,
            final IOException failure) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (failure == null) {
                        callback.onResponse(text, ID);
                    } else {
                        callback.onError(call, failure, ID);
                    }
                } finally {
                    callback.onAfter(ID);
                }
            }
        });
    }
}
