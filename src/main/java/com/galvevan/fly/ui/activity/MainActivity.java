/*
 * Hosts one web page in a BrowserView and bridges it to native features. The page calls the
 * AndroidFly object to start real-person verification (after a camera permission check), WeChat or
 * Alipay payment, set the title bar, and choose who handles back presses. Results return to the
 * page by posting javascript: URLs onto the view. The fields flyTitle, flyTitleColor,
 * flyTitleBgColor, flyPage, homePage and pageCanBack are written by the bridge and read by
 * showPageTitle, mHandler and the back handling. Title-bar changes and the load-error screen go
 * through mHandler messages 1, 2, 3 and 10. The browser client also serves some h5/static requests
 * from app assets.
 */
package com.galvevan.fly.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.galvevan.fly.R;
import com.galvevan.fly.alipay.Alipay;
import com.galvevan.fly.base.MyActivity;
import com.galvevan.fly.data.FlyData;
import com.galvevan.fly.tool.FlyLog;
import com.galvevan.fly.tool.FlySpUtils;
import com.galvevan.fly.tool.FlyStringTool;
import com.galvevan.fly.tool.FlyToast;
import com.galvevan.fly.tool.FlyTool;
import com.galvevan.fly.widget.BrowserView;
import com.galvevan.fly.wxpay.WeiXinPay;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.SelectorDrawable;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.List;

public class MainActivity extends MyActivity {

    /**
     * Set in onCreate and used as the Context for permission requests, dialogs and asset access;
     * it is null before onCreate runs.
     */
    MainActivity mContext;
    private BrowserView mBrowserView;
    private ProgressBar mProgressBar;
    private LinearLayout layoutRetry;
    /**
     * Time of the last "press again to exit" toast. Starting at 0 makes the gap on the first press
     * equal to the whole current epoch time, so the first back press at the root always shows the
     * toast.
     */
    private long exitTime = 0;
    /**
     * The title fields hold defaults until the page calls doShowPage, so the first onResume draws
     * the title bar from these values.
     */
    private String flyTitle = "飞游无人机";
    private String flyTitleBgColor = "#FFFFFF";
    private String flyTitleColor = "#333333";
    private boolean homePage = true;
    private int flyPage = 1;
    private boolean pageCanBack = true;//页面是否可以返回

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void initView() {
        // Writes "0" under the "goMain" preference key each time the view is initialised.
        FlySpUtils.put(this, "goMain", "0");
        mBrowserView = findViewById(R.id.wv_browser_view);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        layoutRetry = findViewById(R.id.ll_retry);
        // The clients and the bridge are attached before loadUrl, so the first load already
        // reports progress and errors, has its requests intercepted and can see window.AndroidFly.
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.addJavascriptInterface(new AndroidFly(), "AndroidFly");
        mBrowserView.loadUrl(FlyData.flyUrl);
    }

    //web加载错误，显示错误页面
    private void showErrorView() {
        // Goes through mHandler message 10 so the retry screen is built on the handler's thread,
        // whichever callback reports the error.
        mHandler.sendEmptyMessage(10);
    }

    //实人认证结果回调
    public void realVerifyCallbackJs(String code) {
        // The code is spliced into the script as raw text, unquoted, so "99" reaches
        // doRealVerifyResult as the number 99 and "-1" as -1.
        if (!FlyStringTool.isEmpty(code)) {
            if (null != mBrowserView) {
                // Posting runs loadUrl on the view's thread, because callers include SDK callbacks
                // and bridge methods.
                mBrowserView.post(new Runnable() {
                    @Override
                    public void run() {
                        mBrowserView.loadUrl("javascript:doRealVerifyResult(" + code + ")");
                    }
                });
            }
        } else {
            FlyToast.toast(this, "实人认证参数不能为空");
        }
    }

    //支付宝结果回调
    public void aliPayCallbackJs(String code) {
        // Same pattern as realVerifyCallbackJs: the payment code "99" (success), "-1" (cancel) or
        // an error number is passed unquoted to the page's aliPayCallbackJs.
        if (!FlyStringTool.isEmpty(code)) {
            if (null != mBrowserView) {
                mBrowserView.post(new Runnable() {
                    @Override
                    public void run() {
                        mBrowserView.loadUrl("javascript:aliPayCallbackJs(" + code + ")");
                    }
                });
            }
        } else {
            FlyToast.toast(this, "支付宝支付结果回调不能为空");
        }
    }

    //微信结果回调
    public void wxPayCallbackJs(String code) {
        // Same as aliPayCallbackJs, but it calls the page's wxPayCallbackJs.
        if (!FlyStringTool.isEmpty(code)) {
            if (null != mBrowserView) {
                mBrowserView.post(new Runnable() {
                    @Override
                    public void run() {
                        mBrowserView.loadUrl("javascript:wxPayCallbackJs(" + code + ")");
                    }
                });
            }
        } else {
            FlyToast.toast(this, "微信支付结果回调不能为空");
        }
    }

    //实人认证
    public void doRealVerify(String token) {
        if (!FlyStringTool.isEmpty(token)) {
            // Starts the verification SDK with the page's token. Whatever the outcome, the SDK's
            // code is handed to the page. Only a pass skips the toast of auditResult.message.
            RPVerify.start(this, token, new RPEventListener() {
                @Override
                public void onFinish(RPResult auditResult, String code, String msg) {
                    FlyLog.d("RPVerify", auditResult.message + " : " + auditResult.code + " : " + code + " : " + msg);
                    if (auditResult == RPResult.AUDIT_PASS) {
                        //成功
                        realVerifyCallbackJs(code);
                    } else if (auditResult == RPResult.AUDIT_FAIL) {
                        //失败 AUDIT_FAIL
                        FlyToast.toast(MainActivity.this, auditResult.message);
                        realVerifyCallbackJs(code);
                    } else if (auditResult == RPResult.AUDIT_NOT) {
                        //未知 AUDIT_NOT
                        FlyToast.toast(MainActivity.this, auditResult.message);
                        realVerifyCallbackJs(code);
                    } else {
                        //其他
                        FlyToast.toast(MainActivity.this, auditResult.message);
                        realVerifyCallbackJs(code);
                    }
                }
            });
        } else {
            FlyToast.toast(this, "实人认证参数不能为空");
        }
    }

    /*
     *申请权限
     */
    public void requestPermission(String token) {
        // Reached only from the bridge. The camera grant is a precondition for doRealVerify. A
        // refusal never reaches the verification SDK and sends nothing back to the page.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        doRealVerify(token);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            showPermissionDialog();
                        } else {
                            FlyToast.toast(mContext, "获取权限失败");
                        }
                    }
                });
    }

    //显示提示弹窗
    private void showPermissionDialog() {
        // Offers the system permission settings screen, since a permanently refused permission can
        // no longer be requested in-app. Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.permission_camera_tips);
        builder.setMessage(R.string.permission_camera);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(mContext);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //Android返回键拦截事件通过JS处理
    public void doPageBackEventToJs() {
        if (null != mBrowserView) {
            mBrowserView.post(new Runnable() {
                @Override
                public void run() {
                    // The fixed argument 666 tells the page's handler that the back event came
                    // from the native side. It is called from both the back key and the title-bar
                    // back button when pageCanBack is false.
                    mBrowserView.loadUrl("javascript:doPageBackEventToJs(666)");
                }
            });
        }
    }

    //页面进入展示导航
    public void showPageTitle() {
        // Chooses a title-bar style message. Example: homePage true and title "个人中心" sends 1.
        // homePage false with flyPage 2 sends 3, a bar with a back arrow. homePage false with
        // flyPage 1 behaves exactly like homePage true, and any page other than 1 gives 3.
        if (homePage) { //homePage true 是顶级Fragment
            //隐藏返回按钮
            if (!FlyStringTool.isEmpty(flyTitle)) {
                if (flyTitle.equals("个人中心")) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(2);
            }
        } else { //homePage false 不是顶级Fragment
            if (flyPage == 1) {//flyPage 展示 home1 或者 home的1
                if (!FlyStringTool.isEmpty(flyTitle)) {
                    if (flyTitle.equals("个人中心")) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    //左点击背景处理
    public Drawable getLeftBackground() {
        // Transparent normally, with a faint black overlay (alpha 0x0C) when the left view is
        // focused or pressed. It is used only for the back button in message 3.
        return new SelectorDrawable.Builder()
                .setDefault(new ColorDrawable(Color.TRANSPARENT))
                .setFocused(new ColorDrawable(0x0C000000))
                .setPressed(new ColorDrawable(0x0C000000))
                .build();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so title
     * and retry changes run there. Codes: 1 is the personal-centre top bar, 2 a plain title, 3 a
     * title with back, 10 a load failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the background and status-bar font change here. The left view is hidden and
                // the title text is left untouched.
                case 1://首页隐藏标题
                    if (getTitleBar() != null) {
                        getTitleBar().setBackgroundColor(FlyTool.Color(flyTitleBgColor));
                        if (getTitleBar().getLeftView().getVisibility() == View.VISIBLE) {
                            getTitleBar().getLeftView().setVisibility(View.GONE);
                        }
                        getStatusBarConfig().statusBarDarkFont(false).init();
                    }
                    break;

                // The left view shows the title as plain text: no icon, disabled and not
                // clickable. Status-bar text is dark unless the title colour is "#ffffff" (case
                // ignored); any other spelling of white counts as dark.
                case 2: //第一页
                    if (getTitleBar() != null) {
                        if (getTitleBar().getLeftView().getVisibility() != View.VISIBLE) {
                            getTitleBar().getLeftView().setVisibility(View.VISIBLE);
                        }
                        if (flyTitleColor.equalsIgnoreCase("#ffffff")) {
                            getStatusBarConfig().statusBarDarkFont(false).init();
                        } else {
                            getStatusBarConfig().statusBarDarkFont(true).init();
                        }
                        getTitleBar().setBackgroundColor(FlyTool.Color(flyTitleBgColor));
                        getTitleBar().setLeftColor(FlyTool.Color(flyTitleColor));
                        getTitleBar().setLeftTitle(flyTitle);
                        getTitleBar().setLeftSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        getTitleBar().setLeftIcon(null);
                        getTitleBar().getLeftView().setEnabled(false);
                        getTitleBar().getLeftView().setClickable(false);
                        getTitleBar().getLeftView().setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    break;
                // Turns the left view into a clickable back button with a pressed state. The arrow
                // is white for a white title colour, otherwise black. In the black case, dark
                // status-bar text is used only on a "#ffffff" background.
                case 3://第二页
                    if (getTitleBar() != null) {
                        if (getTitleBar().getLeftView().getVisibility() != View.VISIBLE) {
                            getTitleBar().getLeftView().setVisibility(View.VISIBLE);
                        }
                        getTitleBar().getLeftView().setEnabled(true);
                        getTitleBar().getLeftView().setClickable(true);
                        getTitleBar().getLeftView().setBackground(getLeftBackground());
                        getTitleBar().setBackgroundColor(FlyTool.Color(flyTitleBgColor));
                        getTitleBar().setLeftColor(FlyTool.Color(flyTitleColor));
                        getTitleBar().setLeftTitle(flyTitle);
                        getTitleBar().setLeftSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        if (flyTitleColor.equalsIgnoreCase("#ffffff")) {
                            getTitleBar().setLeftIcon(R.drawable.bar_icon_back_white);//左返回所有导航白色
                            getStatusBarConfig().statusBarDarkFont(false).init();
                        } else {
                            getTitleBar().setLeftIcon(R.drawable.bar_icon_back_black);
                            if (flyTitleBgColor.equalsIgnoreCase("#ffffff")) {
                                getStatusBarConfig().statusBarDarkFont(true).init();
                            } else {
                                getStatusBarConfig().statusBarDarkFont(false).init();
                            }
                        }

                        // The listener is replaced each time message 3 runs. Its left click
                        // mirrors the back key, but when there is no history it does nothing
                        // instead of offering to exit.
                        getTitleBar().setOnTitleBarListener(new OnTitleBarListener() {
                            @Override
                            public void onLeftClick(View v) {
                                if (pageCanBack) {
                                    if (null != mBrowserView && mBrowserView.canGoBack()) {
                                        mBrowserView.goBack();
                                    }
                                } else {
                                    doPageBackEventToJs();
                                }
                            }

                            @Override
                            public void onTitleClick(View v) {

                            }

                            @Override
                            public void onRightClick(View v) {

                            }
                        });
                    }
                    break;
                case 10: //请求页面出错
                    // The queued message 2 runs only after this case returns, so the title bar
                    // reverts to the plain style once the retry screen is up.
                    mHandler.sendEmptyMessage(2);
                    mBrowserView.setVisibility(View.GONE);
                    layoutRetry.setVisibility(View.VISIBLE);
                    // Tapping the retry area restores the browser and reloads the failed page; a
                    // new failure sends message 10 again.
                    layoutRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBrowserView.setVisibility(View.VISIBLE);
                            layoutRetry.setVisibility(View.GONE);
                            mBrowserView.reload();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always consumed here. With pageCanBack true and no history, pressing at
        // time t shows a toast. A second press within FlyData.flyExitTime ms of t finishes the
        // activity, and a later press shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pageCanBack) {
                if (null != mBrowserView && mBrowserView.canGoBack()) {
                    mBrowserView.goBack();
                } else {
                    if (System.currentTimeMillis() - exitTime > FlyData.flyExitTime) {
                        FlyToast.toast(this, "再按一次退出");
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            } else {
                doPageBackEventToJs();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // mBrowserView must already be set by initView, or this throws NullPointerException.
        // showPageTitle re-applies the title bar each time the activity returns to the front, for
        // example after the settings screen.
        mBrowserView.onResume();
        super.onResume();
        showPageTitle();
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the browser before the activity is torn down.
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            //网页加载失败
            super.onReceivedError(view, request, error);
            FlyLog.e("onReceivedError1", request.getUrl() + "\n" + error.getDescription() + "\n" + error.getErrorCode());
            // Only a failed main frame shows the retry view, as the older overload is called only
            // for the main frame; a failed image or other sub-resource leaves the page. A failed
            // host lookup never shows it.
            if (request.isForMainFrame() && error.getErrorCode() != ERROR_HOST_LOOKUP) {
                showErrorView();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //网页加载失败
            super.onReceivedError(view, errorCode, description, failingUrl);
            FlyLog.e("onReceivedError2", errorCode + "\n" + description + "\n" + failingUrl);
            // The older overload has no main-frame flag, so any code other than host lookup shows
            // the retry view.
            if (errorCode != ERROR_HOST_LOOKUP) {
                showErrorView();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the progress bar for each new page; the chrome client fills it in and
            // onPageFinished hides it.
            super.onPageStarted(view, url, favicon);
            //网页页面开始加载的时候
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns automatic image loading on after a page finishes, if it was off. This method
            // does not call super.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            //网页加载结束的时候
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse webResourceResponse = null;
            Uri uri = Uri.parse(url);
            if (!FlyStringTool.isEmpty(uri.getPath())) {
                try {
                    String filePath = uri.getPath();
                    // Stays empty for anything other than .png or .gif, so other assets are served
                    // with no content type.
                    String contentType = "";
                    if (filePath.contains("h5/static") && !filePath.contains("h5/static/js") && !filePath.contains(".css")) {
                        if (filePath.contains(".png")) {
                            contentType = "image/png";
                        } else if (filePath.contains(".gif")) {
                            contentType = "image/gif";
                        }
                        try {
                            if (filePath.startsWith("/")) {
                                filePath = filePath.substring(1);
                            }
                            webResourceResponse = new WebResourceResponse(contentType, "UTF-8", mContext.getAssets().open(filePath));
                        } catch (IOException e) {
                            webResourceResponse = super.shouldInterceptRequest(view, url);
                            e.printStackTrace();
                        }
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(view, url);
                    }
                } catch (Exception e) {
                    // The outer catch covers any other failure in building the response and also
                    // falls back to super.
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse webResourceResponse = null;
            if (!FlyStringTool.isEmpty(request.getUrl().getPath())) {
                String filePath = request.getUrl().getPath();
                if (filePath.contains("h5/static") && !filePath.contains("h5/static/js") && !filePath.contains(".css")) {
                    String contentType = "";
                    if (filePath.contains(".png")) {
                        contentType = "image/png";
                    } else if (filePath.contains(".gif")) {
                        contentType = "image/gif";
                    }
                    try {
                        if (filePath.startsWith("/")) {
                            filePath = filePath.substring(1);
                        }
                        webResourceResponse = new WebResourceResponse(contentType, "UTF-8", mContext.getAssets().open(filePath));
                    } catch (IOException e) {
                        webResourceResponse = super.shouldInterceptRequest(view, request);
                        e.printStackTrace();
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, request);
                }
                return webResourceResponse;
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }
    }

    /**
     * Feeds load progress into the progress bar.
     */
    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView webView) {
            super(webView);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // newProgress runs from 0 to 100 and matches the bar's scale only if its max is 100.
            mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Registered as "AndroidFly". Each method stores state or starts an action, and any result
     * returns to the page through the *CallbackJs methods.
     */
    private class AndroidFly {
        @JavascriptInterface
        public void doRealVerify(final String token) {
            // Goes through the camera permission request rather than starting verification
            // directly.
            requestPermission(token);
        }

        @JavascriptInterface
        public void doWxPay(String appId, String data) {
            // Stops only when both values are empty. If one is present, the payment still starts
            // with the other empty.
            if (FlyStringTool.isEmpty(appId) && FlyStringTool.isEmpty(data)) {
                FlyToast.toast(MainActivity.this, "微信支付参数不能为空");
            } else {
                // init with the appId must come before getInstance. Success is reported as "99",
                // cancel as "-1" and errors as their numeric code.
                WeiXinPay.init(MainActivity.this.getApplicationContext(), appId);
                WeiXinPay.getInstance().doPay(data, new WeiXinPay.WXPayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        wxPayCallbackJs("99");
                    }

                    @Override
                    public void onError(int error_code) {
                        wxPayCallbackJs(error_code + "");
                    }

                    @Override
                    public void onCancel() {
                        wxPayCallbackJs("-1");
                    }
                });
            }
        }

        @JavascriptInterface
        public void doAliPay(String orderInfo) {
            if (!FlyStringTool.isEmpty(orderInfo)) {
                // A new Alipay helper is built per call and started by doPay. The in-progress
                // state only shows a toast and sends nothing to the page.
                new Alipay(MainActivity.this, orderInfo, new Alipay.AlipayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        aliPayCallbackJs("99");
                    }

                    @Override
                    public void onDealing() {
                        FlyToast.toast(MainActivity.this.getApplication(), "支付处理中...");
                    }

                    @Override
                    public void onError(int error_code) {
                        aliPayCallbackJs(error_code + "");
                    }

                    @Override
                    public void onCancel() {
                        aliPayCallbackJs("-1");
                    }
                }).doPay();
            } else {
                FlyToast.toast(MainActivity.this, "支付宝参数不能为空");
            }
        }

        @JavascriptInterface
        public void doShowPage(int page, String title, String titleColor, String titleBgColor, boolean home) {
            // All five values are stored before showPageTitle reads them. Example: doShowPage(2,
            // "订单", "#ffffff", "#000000", false) sends message 3 and gives a white back arrow with
            // light status-bar text.
            flyTitle = title;
            flyTitleColor = titleColor;
            flyTitleBgColor = titleBgColor;
            flyPage = page;
            homePage = home;
            showPageTitle();
        }

        @JavascriptInterface
        public void doPageBack(boolean canBack) {
            //是否是Android物理返回键，或者导航返回键事件被Android手动捕获处理
            pageCanBack = canBack;
        }
    }

}
