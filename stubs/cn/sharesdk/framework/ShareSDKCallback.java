// Stand-in for ShareSDK's one-value callback (sign-in service).
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void callback(T t);
}
