/*
 * Wraps the X5 WebView, turning JavaScript and DOM storage on at construction. It offers typed
 * setters for its own client classes and one teardown method. BrowserChromeClient keeps the view
 * it serves, so subclasses can reach it.
 */
package com.galvevan.fly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 web view that shows the web app. JavaScript is on, since the page calls the app through
 * its bridge.
 */
public class BrowserView extends WebView {

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    //页面销毁时释放
    public void onDestroy() {
        // Stops loading and detaches the view from its parent before destroy, so the destroyed
        // view is no longer part of the layout.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    public static class BrowserViewClient extends WebViewClient {
    }

    public static class BrowserChromeClient extends WebChromeClient {
        /**
         * Set once in the constructor; subclasses use it to act on the view from chrome callbacks.
         */
        protected final BrowserView mBrowserView;

        public BrowserChromeClient(BrowserView webView) {
            mBrowserView = webView;
        }
    }
}
