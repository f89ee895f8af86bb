/*
 * Gives helpers access, through a shared host, to the worker-thread check, the logger and the
 * storage. getStorage requires the host to be an AppHost; any other host fails the cast with
 * ClassCastException.
 */
package base;

import app.core.tasks.AppComponents;
import app.core.tasks.AppHost;
import app.core.tasks.Logger;
import app.core.tasks.Storage;

public abstract class BaseHelper {
    public final AppComponents host;

    public BaseHelper(AppComponents host) {
        this.host = host;
    }

    public void checkThread() {
        host.getSessionTracker().checkThread();
    }

    public Logger getLogger() {
        return host.getLogger();
    }

    public Storage getStorage() {
        return ((AppHost) host).storage;
    }
}
