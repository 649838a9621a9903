/*
 * Starts an Alipay payment for one order string and reports the outcome through a four-way
 * callback. doPay runs the blocking SDK call on a new thread. It then posts the parsed result
 * status to a main-looper handler, so onResult and every callback method run on the main thread.
 */
package com.galvevan.fly.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay through the Alipay SDK: the pay task runs off the main thread, and its resultStatus is
 * answered on the main thread.
 */
public class Alipay {
    private final Activity mActivity;
    private final String mOrderInfo;
    private final AlipayResultCallBack mCallback;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Activity activity, String orderInfo, AlipayResultCallBack callback) {
        mActivity = activity;
        mOrderInfo = orderInfo;
        mCallback = callback;
    }

    public void doPay() {
        // The handler is made on the caller's thread but is bound to the main looper, so the post
        // below lands on the main thread whichever thread calls doPay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(mOrderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // resultStatus arrives as a string, so for example "6001" parses to 6001
                        // and reaches onCancel.
                        onResult(Integer.parseInt(result.get("resultStatus")));
                    }
                });
            }
        }).start();
    }

    //9000 成功，8000 和 6004 处理中，6001 取消，其他为错误
    private void onResult(int status) {
        if (status == 9000) {
            mCallback.onSuccess();
        } else if (status == 8000 || status == 6004) {
            mCallback.onDealing();
        } else if (status == 6001) {
            mCallback.onCancel();
        } else {
            mCallback.onError(status);
        }
    }
}
