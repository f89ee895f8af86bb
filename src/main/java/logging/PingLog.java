/*
 * Thin wrappers that send debug and warning messages to the Android log under the tag PingLog.
 */
package logging;

import android.util.Log;

public final class PingLog {
    private static final String TAG = "PingLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
