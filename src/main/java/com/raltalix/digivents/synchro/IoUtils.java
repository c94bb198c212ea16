/*
 * Checks the active network through ConnectivityManager. checkInternetConnection turns "no
 * connection" into an exception whose message is the download_error string, for callers that must
 * stop before going online.
 */
package com.raltalix.digivents.synchro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltalix.digivents.R;

public class IoUtils {

    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, for example in airplane mode.
        return info != null && info.isConnected();
    }

    public static void checkInternetConnection(Context ctx) throws Exception {
        if (!isNetworkConnected(ctx)) throw new Exception(ctx.getString(R.string.download_error));
    }
}
