/*
 * Receives the intent WeChat sends after a payment and lets the registered IWXAPI decode it with
 * this activity as handler. Pay answers go to the WeiXinPay singleton, and the activity finishes
 * on every path.
 */
package com.galvevan.fly.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvevan.fly.wxpay.WeiXinPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this activity with the pay answer; it hands the answer to WeiXinPay and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the running activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WeiXinPay pay = WeiXinPay.getInstance();
        // Finishes at once when WeiXinPay was never initialised or the intent is not a WeChat
        // message, since no onReq or onResp will follow.
        if (pay == null || !pay.getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers are passed on; any other response type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeiXinPay.getInstance().onResp(resp.errCode);
        }
        finish();
    }
}
