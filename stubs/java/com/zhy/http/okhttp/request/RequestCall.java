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
import okhttp3.ResponseBody;

public class RequestCall {

    private static final int ID = 0;
    private static OkHttpClient client;
    private static Handler mainHandler;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Sends the request asynchronously. On the main thread the callback gets onBefore, then
     * onResponse (2xx reply) or onError (anything else), then onAfter.
     */
    public void execute(final StringCallback callback) {
        final Call call = client().newCall(request);
        final Handler handler = mainHandler();
        Runnable before = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            before.run();
        } else {
            // Posted before the call is enqueued, so it runs ahead of the outcome.
            handler.post(before);
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(handler, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                final String text;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    ResponseBody body = response.body();
                    text = body == null ? "" : body.string();
                } catch (Exception e) {
                    deliverError(handler, callback, c, e);
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResponse(text, ID);
                        } finally {
                            callback.onAfter(ID);
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(Handler handler, final StringCallback callback,
            final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e, ID);
                } finally {
                    callback.onAfter(ID);
                }
            }
        });
    }
}
