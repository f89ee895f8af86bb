/*
 * Base for services hosted by AppHost. checkThread verifies that the host's session tracker is
 * active and then hands it the thread check. Each getter fetches a shared component from the host
 * and verifies that it was initialized before returning it.
 */
package app.core.tasks;

import base.BaseHelper;

public abstract class ServiceBase extends BaseHelper {
    @Override
    public final void checkThread() {
        SessionTracker sessionTracker = ((AppHost) this.host).sessionTracker;
        AppHost.verifyActive(sessionTracker);
        sessionTracker.checkThread();
    }

    public final EventSink getEventSink() {
        EventSink eventSink = ((AppHost) this.host).eventSink;
        AppHost.verifyInitialized(eventSink);
        return eventSink;
    }

    public final ScreenViewTracker getScreenTracker() {
        ScreenViewTracker screenViewTracker = ((AppHost) this.host).screenTracker;
        AppHost.verifyInitialized(screenViewTracker);
        return screenViewTracker;
    }

    public final LifecycleManager getLifecycleManager() {
        LifecycleManager lifecycleManager = ((AppHost) this.host).lifecycleManager;
        AppHost.verifyInitialized(lifecycleManager);
        return lifecycleManager;
    }

    public ServiceBase(AppHost appHost) {
        super(appHost);
    }
}
