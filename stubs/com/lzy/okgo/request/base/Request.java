// Stand-in for OkGo's base Request (OkGo is not served by Maven Central): url, tag, headers and
// parameters of one call; execute sends it through OkHttp and reports to the callback on the main
// thread (onStart, then onSuccess or onError, then onFinish).
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    /** Text parameters, in the order they were given. */
    protected final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** A null name or value is ignored, as OkGo does; a name given again replaces its value. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = new ArrayList<>();
            values.add(value);
            urlParamsMap.put(key, values);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** The method, url and body of the OkHttp request; execute adds the headers and the tag. */
    protected abstract okhttp3.Request.Builder generateRequest(Callback<T> callback);

    public void execute(Callback<T> callback) {
        onMain(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = generateRequest(callback);
            for (Map.Entry<String, String> entry : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            request = builder.tag(tag).build();
        } catch (RuntimeException e) {
            deliverError(callback, null, e);
            return;
        }
        Call rawCall = OkGo.getInstance().getOkHttpClient().newCall(request);
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliverError(callback, response, new IOException("HTTP " + code + " " + response.message()));
                        return;
                    }
                    T body = callback.convertResponse(response);
                    Response<T> success = Response.success(body, response);
                    OkGo.getInstance().getDelivery().post(() -> {
                        callback.onSuccess(success);
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(callback, response, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(Callback<T> callback, okhttp3.Response response, Throwable t) {
        Response<T> error = Response.error(response, t);
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(error);
            callback.onFinish();
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
