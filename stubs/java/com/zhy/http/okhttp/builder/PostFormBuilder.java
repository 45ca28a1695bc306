// Stand-in for the com.zhy okhttputils form-post builder: collects url, params and headers
// and builds an okhttp3 request with a url-encoded FormBody.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Unlike the library's maps, where a repeated key overwrites, these lists send every added param
 * and header pair.
 */
public class PostFormBuilder {

    private String url;
    private final List<String[]> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.add(new String[] {key, value});
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        headers.add(new String[] {key, value});
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] p : params) {
            body.add(p[0], p[1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (String[] h : headers) {
            request.addHeader(h[0], h[1]);
        }
        return new RequestCall(request.build());
    }
}
