/*
 * Thin wrappers over android.util.Log that print only while FlyData.isDebug is true, read again on
 * each call.
 */
package com.galvevan.fly.tool;

import android.util.Log;

import com.galvevan.fly.data.FlyData;

public class FlyLog {
    //只在调试阶段输出日志
    public static void d(String tag, String msg) {
        if (FlyData.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (FlyData.isDebug) {
            Log.e(tag, msg);
        }
    }
}
