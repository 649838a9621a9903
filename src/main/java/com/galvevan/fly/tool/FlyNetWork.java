/*
 * Reports network state from the active network that ConnectivityManager returns. Both checks
 * yield false when there is no active network.
 */
package com.galvevan.fly.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FlyNetWork {
    private static NetworkInfo checkNetworkInfo(Context fc){
        ConnectivityManager conn= (ConnectivityManager) fc.getSystemService(Context.CONNECTIVITY_SERVICE);
        return  conn.getActiveNetworkInfo();
    }
    public static boolean isNetWork(Context c){
        NetworkInfo info=checkNetworkInfo(c);
        // Available only means a connection is possible; isNetWorkConnect also requires one to be
        // established.
        return info != null && info.isAvailable();
    }
    public static boolean isNetWorkConnect(Context c){
        NetworkInfo info=checkNetworkInfo(c);
        return info != null && info.isConnected();
    }

}
