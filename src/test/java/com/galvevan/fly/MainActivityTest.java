/*
 * Checks MainActivity's visible behaviour under Robolectric: the start state, the progress bar and
 * the retry panel after load errors. It also covers asset interception of static files, the title
 * bar modes set by doShowPage, back handling, and FlyNetWork's network checks. Each test builds a
 * fresh activity through setup and keeps its platform web view and installed WebViewClient. Client
 * callbacks can then be fired by hand, as the web engine would fire them.
 */
package com.galvevan.fly;

import static com.galvevan.fly.FlyLauncher.back;
import static com.galvevan.fly.FlyLauncher.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvevan.fly.app.MyApplication;
import com.galvevan.fly.data.FlyData;
import com.galvevan.fly.tool.FlyNetWork;
import com.galvevan.fly.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private WebView w;
    private WebViewClient client;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        w = FlyLauncher.web(a);
        // The client installed by the activity, taken once so each test can fire its callbacks
        // directly.
        client = shadowOf(w).getWebViewClient();
    }

    private View view(int id) {
        return a.findViewById(id);
    }

    private TextView left() {
        return a.getTitleBar().getLeftView();
    }

    private boolean darkStatusIcons() {
        return (a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    /**
     * Checks the left view as one unit: text, visibility, the back arrow shown and enabled
     * together, and the text and bar colors. Colors are given as 24-bit values and compared with
     * full alpha, so 0x333333 must read as 0xFF333333. The status-bar icon mode is checked too.
     */
    private void assertBar(String text, int visibility, boolean backArrow, int color, int bg, boolean darkIcons) {
        assertEquals(text, left().getText().toString());
        assertEquals(visibility, left().getVisibility());
        assertEquals(backArrow, left().isEnabled());
        assertEquals(backArrow, left().getCompoundDrawables()[0] != null);
        assertEquals(0xFF000000 | color, left().getCurrentTextColor());
        assertEquals(0xFF000000 | bg, ((ColorDrawable) a.getTitleBar().getBackground()).getColor());
        assertEquals(darkIcons, darkStatusIcons());
    }

    @Test
    public void startShowsTitleAndLoadsPageWithBridge() {
        // Start state: the app context is set, the start URL is loaded with the AndroidFly bridge
        // and JavaScript on, and goMain is stored as "0".
        assertNotNull(((MyApplication) a.getApplication()).getContext());
        assertEquals(FlyData.flyUrl, shadowOf(w).getLastLoadedUrl());
        assertNotNull(shadowOf(w).getJavascriptInterface("AndroidFly"));
        assertTrue(w.getSettings().getJavaScriptEnabled());
        assertBar("飞游无人机", View.VISIBLE, false, 0x333333, 0xFFFFFF, true);
        assertEquals(18, left().getTextSize(), 0.1);
        assertEquals("0", a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE).getString("goMain", null));
        ProgressBar bar = (ProgressBar) view(R.id.pb_browser_progress);
        // Firing the callbacks by hand shows the bar when a page starts, follows progress such as
        // 40, and hides the bar when the page finishes.
        client.onPageStarted(w, FlyData.flyUrl, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(40, bar.getProgress());
        client.onPageFinished(w, FlyData.flyUrl);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void loadErrorShowsRetryThatReloads() throws Exception {
        // Type 2 gives the back arrow, so the test can see the retry panel disable it.
        call(a, "doShowPage", "2", "订单", "#ffffff", "#1E90FF", "false");
        // The first error code must not bring up the retry panel, but the second must; idle runs
        // queued main-thread work before each check.
        client.onReceivedError(w, -2, "", FlyData.flyUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.ll_retry).getVisibility());
        client.onReceivedError(w, -6, "", FlyData.flyUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.ll_retry).getVisibility());
        assertEquals(View.GONE, view(R.id.wv_browser_view).getVisibility());
        assertFalse(left().isEnabled());
        // A click on the panel hides it, shows the web view again and reloads exactly once.
        view(R.id.ll_retry).performClick();
        assertEquals(View.GONE, view(R.id.ll_retry).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.wv_browser_view).getVisibility());
        assertEquals(1, shadowOf(w).getReloadInvocations());
        // An error object with a third code, for the request-based callback.
        WebResourceError timeout = new WebResourceError() {
            public int getErrorCode() {
                return -8;
            }

            public CharSequence getDescription() {
                return "";
            }
        };
        // The failing request for a subresource, not the main frame, leaves the panel hidden; the
        // same error on a main-frame request shows it.
        client.onReceivedError(w, request("https://h/h5/static/img/none.png", false), timeout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.ll_retry).getVisibility());
        client.onReceivedError(w, request("https://h/a", true), timeout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.ll_retry).getVisibility());
    }

    /**
     * Builds a WebResourceRequest with a dynamic proxy: getUrl returns the URL, every boolean
     * method returns mainFrame, and any other method returns null.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getReturnType() == boolean.class ? mainFrame : null);
    }

    @Test
    public void staticFilesAreServedFromAssets() {
        // Each case is a path with the expected MIME type and first word of the asset, and
        // one-element cases expect null. Images and f.txt under h5/static are served, f.txt with
        // an empty MIME type, while a missing image and the js and css files are not.
        String[][] cases = {{"h5/static/img/a.png", "image/png", "PNG"}, {"h5/static/img/b.gif", "image/gif", "GIF"},
                {"h5/static/f.txt", "", "TXT"}, {"h5/static/img/none.png"}, {"h5/static/js/a.js"}, {"h5/static/css/a.css"}};
        for (String[] c : cases) {
            String url = "https://h/" + c[0];
            // The string-URL and request-based overloads must give the same answer.
            for (WebResourceResponse r : new WebResourceResponse[]{client.shouldInterceptRequest(w, url),
                    client.shouldInterceptRequest(w, request(url, false))}) {
                if (c.length == 1) {
                    assertNull(url, r);
                } else {
                    assertEquals(url, c[1], r.getMimeType());
                    assertEquals(c[2], new Scanner(r.getData()).next());
                }
            }
        }
    }

    @Test
    public void showPageGivesBarModes() throws Exception {
        // Type 1 with true hides the left view, here with a black bar and light status icons.
        call(a, "doShowPage", "1", "个人中心", "#333333", "#000000", "true");
        assertEquals(View.GONE, left().getVisibility());
        assertEquals(0xFF000000, ((ColorDrawable) a.getTitleBar().getBackground()).getColor());
        assertFalse(darkStatusIcons());
        // Type 1 with false shows the title without the arrow, type 2 adds the arrow, and type 2
        // with true keeps the view but drops the arrow.
        call(a, "doShowPage", "1", "首页", "#ffffff", "#1E90FF", "false");
        assertBar("首页", View.VISIBLE, false, 0xFFFFFF, 0x1E90FF, false);
        call(a, "doShowPage", "2", "订单", "#ffffff", "#1E90FF", "false");
        assertBar("订单", View.VISIBLE, true, 0xFFFFFF, 0x1E90FF, false);
        call(a, "doShowPage", "2", "订单", "#333333", "#FFFFFF", "false");
        assertBar("订单", View.VISIBLE, true, 0x333333, 0xFFFFFF, true);
        // Status icons are dark only for a white bar; #FAFAFA already gives light icons.
        call(a, "doShowPage", "2", "订单", "#333333", "#FAFAFA", "false");
        assertFalse(darkStatusIcons());
        call(a, "doShowPage", "2", "", "#333333", "#FFFFFF", "true");
        assertBar("", View.VISIBLE, false, 0x333333, 0xFFFFFF, true);
        // After pause and resume the left view shows again, even though it was hidden by hand.
        left().setVisibility(View.GONE);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, left().getVisibility());
    }

    @Test
    public void backKeyAndBackArrowFollowThePage() throws Exception {
        // flyExitTime is set to -1 for the two presses, so they only toast and the app stays open;
        // the old value is restored in finally.
        int exitTime = FlyData.flyExitTime;
        FlyData.flyExitTime = -1;
        try {
            back(a);
            back(a);
        } finally {
            FlyData.flyExitTime = exitTime;
        }
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Once the web view can go back, the back key goes back in it, and so does the arrow on a
        // type 2 page.
        shadowOf(w).setCanGoBack(true);
        back(a);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        call(a, "doShowPage", "2", "订单", "#333333", "#FFFFFF", "false");
        left().performClick();
        assertEquals(2, shadowOf(w).getGoBackInvocations());
        // doPageBack false hands back presses to the page: the key and the arrow load
        // doPageBackEventToJs(666) instead of going back.
        call(a, "doPageBack", "false");
        back(a);
        assertEquals("javascript:doPageBackEventToJs(666)", shadowOf(w).getLastLoadedUrl());
        // Loading another URL first shows that the arrow's click sends the call again.
        w.loadUrl("x");
        left().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:doPageBackEventToJs(666)", shadowOf(w).getLastLoadedUrl());
        assertEquals(2, shadowOf(w).getGoBackInvocations());
        // With doPageBack true and no history, the arrow leaves the activity open, while the back
        // key then finishes it.
        call(a, "doPageBack", "true");
        shadowOf(w).setCanGoBack(false);
        left().performClick();
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        // No active network fails both checks; a connecting network passes isNetWork but not
        // isNetWorkConnect; a connected one passes both.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(FlyNetWork.isNetWork(a) || FlyNetWork.isNetWorkConnect(a));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(FlyNetWork.isNetWork(a));
        assertFalse(FlyNetWork.isNetWorkConnect(a));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(FlyNetWork.isNetWork(a) && FlyNetWork.isNetWorkConnect(a));
    }
}
