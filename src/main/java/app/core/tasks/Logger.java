/*
 * Writes to the Android log under the AppMeasurement tag through two channels, one at verbose
 * priority and one at error priority. Each channel can append a value or a full stack trace to the
 * message before logging it.
 */
package app.core.tasks;

import android.util.Log;

public final class Logger {
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel error = new Channel(Log.ERROR);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String msg) {
            Log.println(priority, "AppMeasurement", msg);
        }

        public void logValue(Object value, String msg) {
            log(msg + ": " + value);
        }

        public void logWith(Throwable throwable, String msg) {
            log(msg + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
