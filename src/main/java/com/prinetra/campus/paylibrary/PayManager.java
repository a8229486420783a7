package com.prinetra.campus.paylibrary;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Runs one payment at a time. For WeChat it keeps the API object of the payment in progress, so
 * that WXPayCallbackActivity can hand WeChat's answer back through onPayResp.
 */
public class PayManager {
    private static PayManager instance;

    private IWXAPI wxApi;
    private WechatPayHelper wechatPayHelper;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The WeChat API of the latest WeChat payment; null before the first one.
     */
    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void aliPay(AliPayHelper helper) {
        helper.pay();
    }

    public void wechatPay(WechatPayHelper helper) {
        wechatPayHelper = helper;
        wxApi = helper.createApi();
        helper.pay(wxApi);
    }

    /**
     * WeChat's answer to the payment in progress. An answer with no payment waiting is dropped.
     */
    public void onPayResp(BaseResp resp) {
        WechatPayHelper helper = wechatPayHelper;
        wechatPayHelper = null;
        if (helper != null) {
            helper.onPayResp(resp);
        }
    }
}
