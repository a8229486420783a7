/*
 * Holds the fields of one WeChat prepay order, set through Builder. PayManager.wechatPay calls
 * createApi, then pay, which copies the fields into a PayReq and sends it to the WeChat app. A
 * send that fails is reported at once through onPayError. WeChat's later answer reaches onPayResp
 * through WXPayCallbackActivity and PayManager, and its errCode goes to onPayStatus.
 */
package com.prinetra.campus.paylibrary;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One WeChat payment of a server-made prepay order. The request goes to the WeChat app; its
 * answer comes back through WXPayCallbackActivity and PayManager.onPayResp.
 */
public class WechatPayHelper {

    public interface OnWechatPayListener {
        /** The request could not be handed to WeChat; the code is one of BaseResp.ErrCode. */
        void onPayError(int errorCode);

        /** WeChat's answer: BaseResp.ErrCode.ERR_OK (paid), ERR_USER_CANCEL, ERR_COMM ... */
        void onPayStatus(int status);
    }

    private final Activity activity;
    private final String appId;
    private final String partnerId;
    private final String prepayId;
    private final String nonceStr;
    private final String packageValue;
    private final String timeStamp;
    private final String sign;
    private OnWechatPayListener listener;

    /**
     * Fields are copied once, so Builder setters called after build do not reach this helper;
     * nothing is validated here.
     */
    private WechatPayHelper(Builder builder) {
        this.activity = builder.activity;
        this.appId = builder.appId;
        this.partnerId = builder.partnerId;
        this.prepayId = builder.prepayId;
        this.nonceStr = builder.nonceStr;
        this.packageValue = builder.packageValue;
        this.timeStamp = builder.timeStamp;
        this.sign = builder.sign;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Set the listener before PayManager.wechatPay. A send failure is reported inside pay, so a
     * listener added later misses it.
     */
    public WechatPayHelper setOnWechatPayListener(OnWechatPayListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Registers appId with the WeChat app. PayManager keeps the returned API so
     * WXPayCallbackActivity can hand the answer back through it.
     */
    IWXAPI createApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        return api;
    }

    void pay(IWXAPI api) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.packageValue = packageValue;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // A false from sendReq means the request was not handed to WeChat. The caller then hears
        // ERR_SENT_FAILED at once instead of waiting for an answer; without a listener the failure
        // goes unheard.
        if (!api.sendReq(req) && listener != null) {
            listener.onPayError(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * PayManager clears its pending helper before calling this, so each helper hears at most one
     * answer, and its errCode is passed on as is.
     */
    void onPayResp(BaseResp resp) {
        if (listener != null) {
            listener.onPayStatus(resp.errCode);
        }
    }

    /**
     * Setters return the builder for chaining; build does not check that any field was set.
     */
    public static class Builder {
        private Activity activity;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String packageValue;
        private String timeStamp;
        private String sign;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WechatPayHelper build() {
            return new WechatPayHelper(this);
        }
    }
}
