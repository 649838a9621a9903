/*
 * Sets up process-wide state when the app starts. onCreate stores the application context in a
 * static field, then starts the Tencent X5 web environment and the Alibaba identity verification
 * SDK. X5 initialization progress is logged through FlyLog callbacks.
 */
package com.galvevan.fly.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.security.realidentity.RPVerify;
import com.galvevan.fly.tool.FlyLog;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends Application {
    private static Context mAppContext;
    public static Context getContext(){
        return mAppContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before initAliBaBa, which reads mAppContext. getContext returns null until
        // this line has run.
        mAppContext=getApplicationContext();
        initX5Web();
        initAliBaBa();
    }
    private void initAliBaBa(){
        RPVerify.init(mAppContext);
    }
    /**
     * 初始化腾讯的X5组件
     */
    public void initX5Web(){
        QbSdk.PreInitCallback cb=new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isInit) {
                FlyLog.d("app", "onViewInitFinished is " + isInit);
            }

            @Override
            public void onCoreInitFinished() {
                FlyLog.d("app", "onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
