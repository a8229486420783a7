/*
 * Wraps one Alipay payment. Builder collects the activity and the signed order string, and
 * setOnAliPayListener adds the listener. pay, called through PayManager, runs the blocking SDK
 * call on a new thread and posts the result map to the main thread. There deliver sorts it by
 * resultStatus into success, cancel or failure.
 */
package com.prinetra.campus.paylibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * One Alipay payment of a server-signed order string. The SDK call blocks, so it runs on its own
 * thread; the listener hears the result on the main thread.
 */
public class AliPayHelper {
    /** Alipay's resultStatus for a paid order. */
    public static final String STATUS_SUCCESS = "9000";
    /** Alipay's resultStatus when the user backed out. */
    public static final String STATUS_CANCELLED = "6001";

    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailed(String resultInfo);

        void onPayCancelled(String resultInfo);
    }

    private final Activity activity;
    private final String orderInfo;
    private OnAliPayListener listener;

    private AliPayHelper(Builder builder) {
        this.activity = builder.activity;
        this.orderInfo = builder.orderInfo;
    }

    public AliPayHelper setOnAliPayListener(OnAliPayListener listener) {
        this.listener = listener;
        return this;
    }

    void pay() {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // Listener calls always happen on the main thread, so a listener may touch views
            // directly.
            new Handler(Looper.getMainLooper()).post(() -> deliver(result));
        }).start();
    }

    private void deliver(Map<String, String> result) {
        // With no listener the result is dropped. The listener is read only when the result
        // arrives, so one set after pay still hears it.
        if (listener == null) {
            return;
        }
        String status = result.get("resultStatus");
        if (STATUS_SUCCESS.equals(status)) {
            listener.onPaySuccess(result.get("result"));
        } else if (STATUS_CANCELLED.equals(status)) {
            // Cancel and failure pass memo, the text reason, while success passes the result
            // payload.
            listener.onPayCancelled(result.get("memo"));
        } else {
            // Every other status, including a missing one, counts as a failure.
            listener.onPayFailed(result.get("memo"));
        }
    }

    public static class Builder {
        private Activity activity;
        private String orderInfo;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public AliPayHelper build() {
            return new AliPayHelper(this);
        }
    }
}
