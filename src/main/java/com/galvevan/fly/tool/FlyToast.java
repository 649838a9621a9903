/*
 * Shows a short toast from any thread, posting it to the main looper when called from another
 * thread. One shared Toast is reused, so each new message replaces the last one's text.
 */
package com.galvevan.fly.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class FlyToast {
    static private Toast toast=null;
    public static void toast(final Context ctx, final String msg){
        if(Looper.getMainLooper()==Looper.myLooper()){
            doShowToast(ctx, msg);
        }else {
            Handler h=new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    doShowToast(ctx, msg);
                }
            });
        }
    }
    private static void doShowToast(Context context, String msg){
        // The Toast built on the first call is kept; later calls ignore their context and only
        // swap the text.
        if(toast==null){
            toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }

}
