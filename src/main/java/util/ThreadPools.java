package util;

import android.content.Context;

import network.NetworkHelper;

public final class ThreadPools {
    private static final ThreadPools instance = new ThreadPools();

    public static ThreadPools getInstance() {
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        return new NetworkHelper(context).isConnected();
    }
}
