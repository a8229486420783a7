/*
 * Receives the WeChat SDK's callback intent, passes it to the shared PayManager's API object, and
 * hands payment responses back to PayManager. Both onCreate and onNewIntent route the intent
 * through handleIntent, which then calls onReq or onResp on this activity.
 */
package com.prinetra.campus.paylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {
    public PayManager payManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_call_back);
        payManager = PayManager.getInstance();
        // With no manager or no API object, the intent is never dispatched and the activity closes
        // at once.
        if (payManager != null&&payManager.getWxApi()!=null) {
            payManager.getWxApi().handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this redelivered intent rather than the
        // one the activity was created with.
        setIntent(intent);
        if (payManager != null) {
            payManager.getWxApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only payment responses are forwarded and close the activity; a response of any other
        // type leaves it open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(payManager!=null){
                payManager.onPayResp(baseResp);
                finish();
            }
        }

    }

}
