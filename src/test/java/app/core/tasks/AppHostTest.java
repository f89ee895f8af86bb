/*
 * Robolectric tests that drive AppHost components through tasks run on the host's worker, awaiting
 * each one, so assertions read state only after each task finishes. Stored events are read back
 * with QueryCallable kind 2, and their params JSON is decoded. The tests cover lifecycle pause and
 * resume timing, screen tracking, user properties, session timeout, event collection, error
 * interception, thread and start checks, and the store version check.
 */
package app.core.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wrapper.TargetWrapper;

@RunWith(RobolectricTestRunner.class)
public class AppHostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String appId = app.getPackageName();
    private AppHost host = AppHost.getInstance(app);

    /**
     * Runs the callable on the worker thread, where the lifecycle thread check passes, and blocks
     * until it returns.
     */
    private <T> T onWorker(Callable<T> callable) throws Exception {
        return host.sessionTracker.submit(callable).get();
    }

    private void onWorker(Runnable runnable) throws Exception {
        onWorker(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * QueryCallable kind 2 lists stored records for this app; a null origin and name match every
     * record, as the collect test shows.
     */
    @SuppressWarnings("unchecked")
    private List<Bundle> records(String origin, String name) throws Exception {
        return (List<Bundle>) onWorker(new QueryCallable(host.serviceProvider, appId, origin, name, 2));
    }

    private static JSONObject params(Bundle record) throws Exception {
        return new JSONObject(record.getString("params"));
    }

    /**
     * Sets each named flag to true in the app's meta-data before constructing and starting a new
     * host, so the host is built with those flags present. The new host replaces the shared one
     * for the rest of the test.
     */
    private void startHostWithFlags(String... flags) {
        Bundle metaData = new Bundle();
        for (String flag : flags) {
            metaData.putBoolean(flag, true);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(appId).applicationInfo.metaData = metaData;
        host = new AppHost(app);
        host.start();
    }

    @Test
    public void resumeResetsTimerChecksSessionAndClearsState() throws Exception {
        LifecycleManager manager = host.lifecycleManager;
        // Kind 0 is a resume; the first one leaves startTime at 0, clears firstRun and records one
        // session_start.
        onWorker(new ActivityLifecycleTask(manager, 5000, 0));
        assertEquals(0, manager.lifecycleTracker.startTime);
        assertFalse(manager.firstRun);
        assertEquals(1, records("auto", "session_start").size());

        onWorker(() -> host.storage.activeState.set(true));
        // A second resume at 6000 sets startTime and lastTime to 6000 and resets activeState,
        // which was set just before, to false.
        onWorker(new ActivityLifecycleTask(manager, 6000, 0));
        assertEquals(6000, manager.lifecycleTracker.startTime);
        assertEquals(6000, manager.lifecycleTracker.lastTime);
        assertFalse(host.storage.activeState.get());
    }

    @Test
    public void resumeWithFlagsResetsOnFirstRunAndRetriesTriggerUris() throws Exception {
        // With both flags on, the first resume sets startTime to 7000, where the test without
        // flags left it at 0.
        startHostWithFlags(FeatureFlags.firstRunReset.name, FeatureFlags.retryTriggerUris.name);
        // The unreachable local port stays queued for another try while the malformed host is
        // dropped, and retryPending remains true.
        host.eventSink.triggerUris.addAll(Arrays.asList("http://127.0.0.1:1/", "http://bad host/"));
        host.eventSink.retryPending = true;
        onWorker(new ActivityLifecycleTask(host.lifecycleManager, 7000, 0));
        assertEquals(7000, host.lifecycleManager.lifecycleTracker.startTime);
        assertEquals(Arrays.asList("http://127.0.0.1:1/"), host.eventSink.triggerUris);
        assertTrue(host.eventSink.retryPending);
    }

    @Test
    public void pauseRecordsAfterDelayUnlessResumed() throws Exception {
        // Kind 1 is a pause at 1000; a resume at 2000 lands before its timer fires, so even after
        // more idling activeState stays false.
        onWorker(new ActivityLifecycleTask(host.lifecycleManager, 1000, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        onWorker(new ActivityLifecycleTask(host.lifecycleManager, 2000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(onWorker(() -> host.storage.activeState.get()));

        // With no resume, 2000 ms of main-looper time lets the pause timer fire, set activeState
        // and store its wall time as the last session.
        onWorker(new ActivityLifecycleTask(host.lifecycleManager, 3000, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(onWorker(() -> host.storage.activeState.get()));
        assertEquals(((TimerRunnable) host.lifecycleManager.activityTimer.runnable).wallTime, host.storage.lastSession());
    }

    @Test
    public void activeScreenStoresNamedEventsAndTakesOnlyFreeOrMatchingIds() throws Exception {
        AppMeasurementBase measurement = host.measurement;
        // id1 takes the free slot with its screen class; a different id2 is then ignored, leaving
        // Home in place, and the matching id1 with null names clears the active event.
        onWorker(new ScreenTrackingTask(host.serviceProvider, "Home", "id1", "HomeActivity", 100, 0));
        assertEquals("id1", measurement.activeId);
        assertEquals("HomeActivity", measurement.activeEvent.screenClass);
        onWorker(new ScreenTrackingTask(host.serviceProvider, null, "id2", null, 200, 0));
        assertEquals("id1", measurement.activeId);
        assertEquals("Home", measurement.activeEvent.screenName);
        onWorker(new ScreenTrackingTask(host.serviceProvider, null, "id1", null, 300, 0));
        assertNull(measurement.activeEvent);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userPropertyIsStoredReplacedAndReadBack() throws Exception {
        // Kind 1 sets the user property level under origin app; the write at 200 replaces the one
        // at 100.
        onWorker(new ScreenTrackingTask(host.eventSink, "app", "level", 7, 100, 1));
        onWorker(new ScreenTrackingTask(host.eventSink, "app", "level", 8, 200, 1));
        // Query kinds 0 and 1 both see a single entry, with the value stored as the string 8 and
        // time 200.
        for (int kind = 0; kind < 2; kind++) {
            List<Bundle> entries = (List<Bundle>) onWorker(new QueryCallable(host.serviceProvider, appId, "app", "level", kind));
            assertEquals(1, entries.size());
            assertEquals("8", entries.get(0).getString("value"));
            assertEquals(200, entries.get(0).getLong("time"));
        }
    }

    @Test
    public void screenViewTakesScreenFieldsFromEventsAndRecordsTime() throws Exception {
        // The caller's screen_name is overridden by the events, count is copied through, and the
        // int array dropped is left out of params.
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "caller");
        bundle.putLong("count", 3);
        bundle.putIntArray("dropped", new int[] {1});
        // Kind 2 logs screen_view with the first event as previous and the second as current,
        // clears pendingTask and stores 500 as the last session time.
        onWorker(new ScreenTrackingTask(host.screenTracker, bundle, new ScreenEvent("A", "First", 1), new ScreenEvent("B", "Second", 2), 500, 2));
        JSONObject params = params(records("auto", "screen_view").get(0));
        assertEquals("Second", params.getString("screen_name"));
        assertEquals("B", params.getString("screen_class"));
        assertEquals("First", params.getString("previous_screen_name"));
        assertEquals(3, params.getLong("count"));
        assertFalse(params.has("dropped"));
        assertNull(host.screenTracker.pendingTask);
        assertEquals(500, host.storage.lastSession());
    }

    @Test
    public void sessionStartsOnlyAfterTimeout() throws Exception {
        long start = 1_000_000;
        // Starts exactly SESSION_TIMEOUT apart give one session_start; the third call is timeout
        // plus 1 after the second, so only it opens another.
        onWorker(new SessionTimeoutTask(host.sessionHelper, start, 0));
        onWorker(new SessionTimeoutTask(host.sessionHelper, start + SessionHelper.SESSION_TIMEOUT, 0));
        assertEquals(1, records("auto", "session_start").size());
        onWorker(new SessionTimeoutTask(host.sessionHelper, start + 2 * SessionHelper.SESSION_TIMEOUT + 1, 0));
        assertEquals(2, records("auto", "session_start").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void collectStoresAndRecordsQueryFilters() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("item", "bell");
        onWorker(new DataCallable(host.serviceProvider, new EventParams("other", "app", "buy"), new Bundle(), 0));
        onWorker(new DataCallable(host.serviceProvider, new EventParams(appId, "app", "view"), new Bundle(), 0));
        // Kind 0 only stores; kind 1 stores the buy event with item bell and returns two records,
        // with the new one last.
        List<Bundle> collected = (List<Bundle>) onWorker(new DataCallable(host.serviceProvider, new EventParams(appId, "app", "buy"), bundle, 1));
        assertEquals(2, collected.size());
        assertEquals("bell", params(collected.get(1)).getString("item"));
        // Null filters see both events of this app id; the event stored under package other is not
        // among them.
        assertEquals(2, records(null, null).size());
        assertEquals(1, records("app", "buy").size());
        assertEquals(0, records("auto", "buy").size());
    }

    @Test
    public void interceptedEventIsStoredAsErrorFromClientOnly() throws Exception {
        // A null origin makes onEvent store one auto _err record; origin app with a null bundle
        // throws IllegalStateException.
        new TargetWrapper(host.eventSink).onEvent(null, "ignored", new Bundle());
        assertEquals(1, records("auto", "_err").size());
        assertThrows(IllegalStateException.class, () -> new TargetWrapper(host.eventSink).onEvent("app", "x", null));
    }

    @Test
    public void componentsFailBeforeStartOrOffTheWorker() {
        AppHost unstarted = new AppHost(app);
        // checkThread throws on the test thread; an unstarted host's components throw on use, and
        // verifyStore rejects null.
        assertThrows(IllegalStateException.class, () -> host.lifecycleManager.checkThread());
        assertThrows(IllegalStateException.class, () -> unstarted.lifecycleManager.getEventSink());
        assertThrows(IllegalStateException.class, () -> unstarted.measurement.ensureReady());
        assertThrows(IllegalStateException.class, () -> AppMeasurementBase.verifyStore(null));
    }

    @Test
    public void wrapsHostAndChecksPlayStoreVersion() {
        assertEquals(host, new TargetWrapper(host.measurement).get());
        assertFalse(new TargetWrapper(host).isPlayStoreCompatible());
        // isPlayStoreCompatible needs com.android.vending at versionCode 80837300 or more: absent
        // fails, 80837300 passes and 80837299 fails.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        assertTrue(new TargetWrapper(host).isPlayStoreCompatible());
        store.versionCode = 80837299;
        shadowOf(app.getPackageManager()).installPackage(store);
        assertFalse(new TargetWrapper(host).isPlayStoreCompatible());
    }
}
