// Stand-in for OkGo's PostRequest (OkGo is not served by Maven Central): a POST with the body that
// BodyRequest builds.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(Callback<T> callback) {
        return new okhttp3.Request.Builder().url(url).post(progressBody(generateRequestBody(), callback));
    }
}
