// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity), a sign-in-like
// service that is not rebuilt here: only the members that this app calls. Nobody can be verified
// here, so every verification finishes, on the main thread, as AUDIT_NOT; only a test's own call to
// setResultForTest gives another outcome.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    private static RPResult sResult = RPResult.AUDIT_NOT;

    /**
     * Does nothing in this stub, unlike the real RPVerify.init, which sets up the SDK before start
     * can be used.
     */
    public static void init(Context context) {
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        final RPResult result = sResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result, String.valueOf(result.code), result.message);
            }
        });
    }

    public static void setResultForTest(RPResult result) {
        sResult = result;
    }
}
