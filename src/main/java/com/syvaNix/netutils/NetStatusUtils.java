/*
 * Maps the connection ConnectivityManager reports to an int code; a missing service counts as no
 * network.
 */
package com.syvaNix.netutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusUtils {

    /**
     * 网络类型：-1 无网络，1 WIFI，2 移动网络，0 其他
     */
    public static int getNetype(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 0;
        }
    }
}
