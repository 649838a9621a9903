/*
 * Stores a string in the private preferences file named after the app package; apply writes it in
 * the background.
 */
package com.galvevan.fly.tool;

import android.content.Context;

public class FlySpUtils {
    //保存到应用的SharedPreferences
    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
