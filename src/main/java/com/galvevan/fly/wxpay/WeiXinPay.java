/*
 * Sends a WeChat Pay request built from a server order JSON and maps the outcome to one of three
 * callback methods. init must run before getInstance returns anything but null; it creates the
 * IWXAPI and registers the app id. doPay stores the callback, checks that WeChat is present and
 * new enough, then fills a PayReq and sends it. Local failures call onResp at once with this
 * class's own codes, while WeChat's answer arrives later through onResp from the entry activity.
 */
package com.galvevan.fly.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay through the WeChat SDK. WeChat answers in wxapi.WXPayEntryActivity, which hands the
 * answer to onResp.
 */
public class WeiXinPay {
    //未安装微信或微信版本不支持支付
    public static final int NO_OR_LOW_WX = 1;
    //支付参数错误
    public static final int ERROR_PAY_PARAM = 2;
    //支付请求未能发给微信
    public static final int ERROR_PAY = 3;

    /**
     * The single instance; each init call replaces it.
     */
    private static WeiXinPay mWeiXinPay;
    private final String mAppId;
    private final IWXAPI mWXApi;
    /**
     * Only the latest doPay callback is kept, so a pay answer goes to whichever callback was
     * stored last.
     */
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WeiXinPay(Context context, String appId) {
        mAppId = appId;
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        mWeiXinPay = new WeiXinPay(context, appId);
    }

    public static WeiXinPay getInstance() {
        return mWeiXinPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    //data 为后台返回的微信支付订单 JSON
    public void doPay(String data, WXPayResultCallBack callback) {
        mCallback = callback;
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            onResp(NO_OR_LOW_WX);
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject order = new JSONObject(data);
            // appid falls back to the id given to init when the JSON lacks it; every other field
            // is required, and a missing one throws JSONException.
            req.appId = order.optString("appid", mAppId);
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
        } catch (JSONException | NullPointerException e) {
            onResp(ERROR_PAY_PARAM);
            return;
        }
        // A request that fails checkArgs is never sent; a sendReq returning false gets ERROR_PAY,
        // while a successful send leaves the result to WeChat.
        if (!req.checkArgs()) {
            onResp(ERROR_PAY_PARAM);
        } else if (!mWXApi.sendReq(req)) {
            onResp(ERROR_PAY);
        }
    }

    //支付结果：0 成功，-2 取消，其他为错误码（微信的或本类的）
    public void onResp(int code) {
        // Without a stored callback the answer is dropped, for example when WeChat answers after a
        // restart that cleared it.
        if (mCallback == null) {
            return;
        }
        if (code == BaseResp.ErrCode.ERR_OK) {
            mCallback.onSuccess();
        } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mCallback.onCancel();
        } else {
            mCallback.onError(code);
        }
    }
}
