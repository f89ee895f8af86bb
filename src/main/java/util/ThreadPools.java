/*
 * Static shortcut that checks connectivity by building a fresh NetworkHelper on each call.
 */
package util;

import android.content.Context;

import network.NetworkHelper;

public final class ThreadPools {
    public static boolean isNetworkAvailable(Context context) {
        return new NetworkHelper(context).isConnected();
    }
}
