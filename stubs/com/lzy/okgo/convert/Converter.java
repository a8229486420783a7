// Stand-in for OkGo's Converter (OkGo is not served by Maven Central): turns the raw OkHttp response
// into the body type; runs on the network thread.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
