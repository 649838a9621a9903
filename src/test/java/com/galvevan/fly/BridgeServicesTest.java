/*
 * Drives the page bridge methods for real-person verification, WeChat Pay and Alipay under
 * Robolectric. It checks what the page is sent back as javascript: URLs, which toasts appear, and
 * which dialogs or system screens open. FlyLauncher.call invokes the AndroidFly bridge and waits
 * for the work it starts, and answer plays the permission prompt. Each test starts a fresh
 * MainActivity.
 */
package com.galvevan.fly;

import static com.galvevan.fly.FlyLauncher.answer;
import static com.galvevan.fly.FlyLauncher.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.galvevan.fly.data.FlyData;
import com.galvevan.fly.ui.activity.MainActivity;
import com.galvevan.fly.wxapi.WXPayEntryActivity;
import com.galvevan.fly.wxpay.WeiXinPay;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Verification and payments, from the page's bridge call to the page's result call. */
@RunWith(RobolectricTestRunner.class)
public class BridgeServicesTest {
    private MainActivity a;

    @Before
    public void start() {
        a = FlyLauncher.start();
    }

    /**
     * The last URL the web view loaded: after a bridge call this is the javascript: call back to
     * the page, or the start URL when nothing was sent.
     */
    private String toPage() {
        return shadowOf(FlyLauncher.web(a)).getLastLoadedUrl();
    }

    @Test
    public void verifyRunsOnceTheCameraIsAllowed() throws Exception {
        // First run: the camera is granted but the result is AUDIT_NOT, which reaches the page as
        // -1 along with a toast.
        call(a, "doRealVerify", "token");
        answer(a, true, false);
        assertEquals("javascript:doRealVerifyResult(-1)", toPage());
        assertEquals("未认证", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Second run: no prompt is answered since the permission is now held, and AUDIT_PASS
        // reaches the page as 1 with no new toast.
        RPVerify.setResultForTest(RPResult.AUDIT_PASS);
        try {
            call(a, "doRealVerify", "token");
        } finally {
            // Restored in finally, so later tests see AUDIT_NOT again even if the call throws.
            RPVerify.setResultForTest(RPResult.AUDIT_NOT);
        }
        assertEquals("javascript:doRealVerifyResult(1)", toPage());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void deniedCameraToastsAndDeniedForGoodOffersSettings() throws Exception {
        // deny (askAgain true) only toasts. never (askAgain false) shows the settings dialog,
        // whose positive button opens this app's details screen. The page gets no result call in
        // either case.
        call(a, "doRealVerify", "token");
        answer(a, false, true);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        call(a, "doRealVerify", "token");
        answer(a, false, false);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.permission_camera_tips), ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(a.getString(R.string.permission_camera), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        FlyLauncher.settle();
        assertFalse(d.isShowing());
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertEquals(FlyData.flyUrl, toPage());
    }

    @Test
    public void emptyArgumentsOnlyToast() throws Exception {
        // Empty arguments are turned away with a toast for each service. Verification still asks
        // for the camera first, so its prompt is answered before the toast appears.
        call(a, "doWxPay", "", "");
        assertEquals("微信支付参数不能为空", ShadowToast.getTextOfLatestToast());
        call(a, "doAliPay", "");
        assertEquals("支付宝参数不能为空", ShadowToast.getTextOfLatestToast());
        call(a, "doRealVerify", "");
        answer(a, true, false);
        assertEquals("实人认证参数不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(FlyData.flyUrl, toPage());
    }

    @Test
    public void wxPayEndsWithoutWeChatThenWeChatAnswersReachThePage() throws Exception {
        // No WeChat app is present under Robolectric, so doWxPay ends at once and the page gets
        // NO_OR_LOW_WX.
        call(a, "doWxPay", "wx1", "{}");
        assertEquals("javascript:wxPayCallbackJs(" + WeiXinPay.NO_OR_LOW_WX + ")", toPage());
        // Pairs of a WeChat errCode and the value the page expects: 0 becomes 99, -2 becomes -1,
        // and -3 passes through unchanged.
        int[][] answers = {{0, 99}, {-2, -1}, {-3, -3}};
        for (int[] c : answers) {
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            // Builds the message WeChat would send, addressed to WXPayEntryActivity, so the SDK's
            // own handleIntent decodes it there.
            MMessageActV2.Args wx = new MMessageActV2.Args();
            wx.bundle = new Bundle();
            resp.toBundle(wx.bundle);
            wx.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            wx.targetPkgName = a.getPackageName();
            wx.targetClassName = WXPayEntryActivity.class.getName();
            wx.content = "weixin://sendresp";
            MMessageActV2.send(a, wx);
            Intent fromWeChat = shadowOf(a).getNextStartedActivity();
            // The entry activity must finish after handing on the answer; settle then runs the
            // posted work that calls the page.
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
            FlyLauncher.settle();
            assertEquals("javascript:wxPayCallbackJs(" + c[1] + ")", toPage());
        }
    }

    @Test
    public void aliPayAnswersThePageWithTheUnpaidStatus() throws Exception {
        // The order string is not a signed order, so the SDK returns a non-success status; the
        // test accepts 4000 or 5000, passed to the page unchanged.
        call(a, "doAliPay", "app_id=1&method=alipay.trade.app.pay&sign=x");
        assertTrue(toPage(), toPage().matches("javascript:aliPayCallbackJs\\((4000|5000)\\)"));
    }
}
