/*
 * Builds one graph of measurement components for an application context and hands it out as a
 * shared instance. getInstance constructs the host and calls start, which does three things: it
 * starts the SessionTracker worker, marks the three managers as initialized and registers for
 * activity callbacks. Only resume and pause do work; each posts an ActivityLifecycleTask to the
 * single worker, so those tasks run in the order the callbacks arrived. The static verify helpers
 * turn a null, uninitialized or stopped component into an IllegalStateException.
 */
package app.core.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import network.NetworkHelper;
import time.Clock;

/**
 * The measurement host: creates every component, starts them, and feeds activity lifecycle
 * events to the worker.
 */
public final class AppHost implements AppComponents, Application.ActivityLifecycleCallbacks {
    private static AppHost instance;

    public final Context context;
    /**
     * Also serves as the Clock returned by getClock, as the time source in
     * AppMeasurementBase.collect and as the URL pinger in EventSink.
     */
    public final DefaultConfigProvider clock = new DefaultConfigProvider(12);
    public final Logger logger = new Logger();
    public final SessionTracker sessionTracker = new SessionTracker();
    public final NetworkHelper networkHelper;
    public final AppSettings settings;
    public final Storage storage;
    /**
     * Field initializers run before the constructor body, so these components receive this host
     * while context, networkHelper, settings and storage are still unassigned.
     */
    public final EventSink eventSink = new EventSink(this);
    public final ScreenViewTracker screenTracker = new ScreenViewTracker(this);
    public final LifecycleManager lifecycleManager = new LifecycleManager(this);
    public final SessionHelper sessionHelper = new SessionHelper(this);
    public final AppMeasurementBase measurement = new AppMeasurementBase(this);
    /**
     * Must stay below measurement. Initializers run in text order, so an earlier position would
     * pass null.
     */
    public final ServiceProvider serviceProvider = new ServiceProvider(measurement);

    AppHost(Context context) {
        this.context = context;
        networkHelper = new NetworkHelper(context);
        settings = new AppSettings(context);
        storage = new Storage(context);
    }

    /** One host per Application, started on first use. */
    public static synchronized AppHost getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The comparison is by identity, so a host built for another Application object is
        // replaced by a fresh, started one.
        if (instance == null || instance.context != application) {
            instance = new AppHost(application);
            // start runs while the class lock is held, so no caller receives a host whose worker
            // has not yet been created.
            instance.start();
        }
        return instance;
    }

    void start() {
        // The worker is created first because the callbacks registered below post to it as soon as
        // an activity resumes.
        sessionTracker.start();
        eventSink.initialized = true;
        screenTracker.initialized = true;
        lifecycleManager.initialized = true;
        ((Application) context).registerActivityLifecycleCallbacks(this);
    }

    public boolean isEnabled() {
        return settings.metaData.getBoolean("measurement_enabled", true);
    }

    public static void verifyInitialized(BaseManager component) {
        // Checking existence first makes a null component fail with an IllegalStateException
        // rather than a NullPointerException on the field read.
        verifyCreated(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    public static void verifyActive(SessionTracker sessionTracker) {
        if (sessionTracker == null || !sessionTracker.isRunning()) {
            throw new IllegalStateException("Worker not running");
        }
    }

    public static void verifyCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkInitialized(Logger logger) {
        verifyCreated(logger);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Clock getClock() {
        return clock;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    @Override
    public NetworkHelper getNetworkHelper() {
        return networkHelper;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // elapsedRealtime counts from boot, including deep sleep, so wall-clock changes do not
        // affect it. Resume and pause differ only in the task's last argument.
        sessionTracker.post(new ActivityLifecycleTask(lifecycleManager, SystemClock.elapsedRealtime(), 0));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sessionTracker.post(new ActivityLifecycleTask(lifecycleManager, SystemClock.elapsedRealtime(), 1));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
