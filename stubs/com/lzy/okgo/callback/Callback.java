// Stand-in for OkGo's Callback (OkGo is not served by Maven Central): what a request reports; every
// method but convertResponse runs on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    /** Before the request goes out. */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    /** Answer taken from the cache; this stand-in keeps no cache, so it is never called. */
    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);
}
