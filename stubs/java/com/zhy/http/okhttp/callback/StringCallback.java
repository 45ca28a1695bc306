// Stand-in for the com.zhy okhttputils StringCallback: receives a request's outcome as a
// String on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    /** Called on the main thread before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Called on the main thread after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Network failure or a non-2xx reply (an IOException naming the code). */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx reply. */
    public abstract void onResponse(String response, int id);
}
