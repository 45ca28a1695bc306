// Stand-in for the com.zhy okhttputils library: only the entry points this app calls,
// written over okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public class OkHttpUtils {

    private OkHttpUtils() {
    }

    /** Starts a url-encoded form POST. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Starts a POST whose body is one string of a given media type. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
