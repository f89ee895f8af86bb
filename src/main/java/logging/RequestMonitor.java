/*
 * Counts finished requests in a static counter guarded by the shared lock.
 */
package logging;

public final class RequestMonitor {
    public static final Object lock = new Object();
    public static int finished;

    public static void markDone() {
        synchronized (lock) {
            finished++;
        }
    }
}
