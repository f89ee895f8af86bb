/*
 * Robolectric tests for DefaultConfigProvider, whose constructor int selects what provide and get
 * return. They check flag values and types, stack trace trimming, and settings parsing with its
 * defaults, including parsing through TargetWrapper for any settings_version. They also check
 * get's executor and per-priority scheduler settings, URL ping codes against a local HttpServer,
 * and next's completed result. The provider itself is passed as the time provider to
 * parseSettings.
 */
package app.core.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.wrapper.TargetWrapper;
import async.PendingResult;
import crashsettings.CrashSettings;
import scheduling.PriorityConfig;
import scheduling.SchedulerSettings;
import scheduling.SchedulingFlag;
import transport.SendPriority;

@RunWith(RobolectricTestRunner.class)
public class DefaultConfigProviderTest {
    private final DefaultConfigProvider provider = new DefaultConfigProvider(0);

    @Test
    public void provideGivesEachKindsFlagWithItsType() {
        // Kinds 1, 4 and 5 are compared after narrowing a Long to int, so provide returns those
        // values as ints; the others are compared as returned.
        assertEquals(h3_2.Z.a(), new DefaultConfigProvider(0).provide());
        assertEquals((int) (long) (Long) h3_2.n.a(), new DefaultConfigProvider(1).provide());
        assertEquals(h3_2.W.a(), new DefaultConfigProvider(2).provide());
        assertEquals(h3_2.j.a(), new DefaultConfigProvider(3).provide());
        assertEquals((int) (long) (Long) h3_2.S.a(), new DefaultConfigProvider(4).provide());
        assertEquals((int) (long) (Long) h3_2.t.a(), new DefaultConfigProvider(5).provide());
        assertEquals(y3_2.b.a(), new DefaultConfigProvider(6).provide());
    }

    @Test
    public void trimKeepsShortTracesAndBothEndsOfLongOnes() {
        // A trace of exactly 1024 frames comes back as the same array, not a copy.
        StackTraceElement[] shortTrace = frames(1024);
        assertSame(shortTrace, provider.trim(shortTrace));
        // 3000 frames become 1024: indices 0 to 511 and 2488 to 2999, dropping the 1976 frames in
        // the middle.
        StackTraceElement[] longTrace = frames(3000);
        StackTraceElement[] trimmed = provider.trim(longTrace);
        assertEquals(1024, trimmed.length);
        assertArrayEquals(Arrays.copyOfRange(longTrace, 0, 512), Arrays.copyOfRange(trimmed, 0, 512));
        assertArrayEquals(Arrays.copyOfRange(longTrace, 2488, 3000), Arrays.copyOfRange(trimmed, 512, 1024));
    }

    /**
     * Each frame carries its index in its method name and line, so copies in the wrong order fail
     * the array comparisons.
     */
    private static StackTraceElement[] frames(int count) {
        StackTraceElement[] frames = new StackTraceElement[count];
        for (int i = 0; i < count; i++) {
            frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        return frames;
    }

    @Test
    public void parseSettingsReadsValuesAndDefaults() throws Exception {
        // With every key present, values pass through unchanged, including expires_at as given.
        CrashSettings full = provider.parseSettings(provider, new JSONObject("{\"cache_duration\":10,\"on_demand_upload_rate_per_minute\":2.5,"
                + "\"on_demand_backoff_base\":1.5,\"on_demand_backoff_step_duration_seconds\":30,\"session\":{\"max_custom_exception_events\":4},"
                + "\"features\":{\"collect_reports\":false,\"collect_anrs\":true,\"collect_build_ids\":true},\"expires_at\":1234}"));
        assertEquals(1234, full.expiresAt);
        assertEquals(4, full.sessionSettings.maxCustomExceptionEvents);
        assertFalse(full.features.collectReports);
        assertTrue(full.features.collectAnrs && full.features.collectBuildIds);
        assertEquals(2.5, full.uploadRate, 0);
        assertEquals(1.5, full.backoffBase, 0);
        assertEquals(30, full.backoffStep);

        // With only an empty features object, expiry becomes parse time plus 3,600,000 ms,
        // bracketed by clock reads before and after. The other defaults are 8 events, reports on,
        // rate 10.0, base 1.2 and step 60.
        long before = System.currentTimeMillis();
        CrashSettings defaults = provider.parseSettings(provider, new JSONObject("{\"features\":{}}"));
        assertTrue(defaults.expiresAt >= before + 3_600_000L && defaults.expiresAt <= System.currentTimeMillis() + 3_600_000L);
        assertEquals(8, defaults.sessionSettings.maxCustomExceptionEvents);
        assertTrue(defaults.features.collectReports);
        assertEquals(10.0, defaults.uploadRate, 0);
        assertEquals(1.2, defaults.backoffBase, 0);
        assertEquals(60, defaults.backoffStep);
        // Without a features object, parsing throws JSONException.
        assertThrows(JSONException.class, () -> provider.parseSettings(provider, new JSONObject("{}")));
    }

    @Test
    public void wrapperParsesAnyVersionButNeedsOne() throws Exception {
        // settings_version 3 and 2 parse alike, but a missing settings_version throws
        // JSONException.
        TargetWrapper wrapper = new TargetWrapper(provider);
        assertEquals(5, wrapper.parseSettings(new JSONObject("{\"settings_version\":3,\"features\":{},\"expires_at\":5}")).expiresAt);
        assertEquals(6, wrapper.parseSettings(new JSONObject("{\"settings_version\":2,\"features\":{},\"expires_at\":6}")).expiresAt);
        assertThrows(JSONException.class, () -> wrapper.parseSettings(new JSONObject("{\"features\":{}}")));
    }

    @Test
    public void getGivesExecutorForKind10AndSchedulerSettingsOtherwise() throws Exception {
        // Kind 10 yields an ExecutorHolder whose executor runs a submitted task within a second;
        // shutting it down afterwards lets its threads end.
        ExecutorService executor = (ExecutorService) ((ExecutorHolder) new DefaultConfigProvider(10).get()).executor;
        assertEquals(Boolean.TRUE, executor.submit(() -> true).get(1, TimeUnit.SECONDS));
        executor.shutdown();

        // Kind 0 gives delta 30,000 for DEFAULT, 1,000 for HIGHEST and 86,400,000 for VERY_LOW.
        // Every max delay is 86,400,000, and only VERY_LOW carries DEVICE_IDLE.
        SchedulerSettings settings = (SchedulerSettings) provider.get();
        PriorityConfig defaults = settings.configs.get(SendPriority.DEFAULT);
        PriorityConfig highest = settings.configs.get(SendPriority.HIGHEST);
        PriorityConfig veryLow = settings.configs.get(SendPriority.VERY_LOW);
        assertEquals(30_000L, defaults.delta);
        assertEquals(1_000L, highest.delta);
        assertEquals(86_400_000L, veryLow.delta);
        for (PriorityConfig config : settings.configs.values()) {
            assertEquals(86_400_000L, config.maxAllowedDelay);
        }
        assertEquals(Collections.singleton(SchedulingFlag.DEVICE_IDLE), veryLow.flags);
        assertTrue(defaults.flags.isEmpty() && highest.flags.isEmpty());
    }

    @Test
    public void pingUrlMapsResponsesAndFailures() throws Exception {
        // Port 0 lets the system choose a free port; each path answers with its own status code
        // and no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int code : new int[] {200, 502, 404}) {
            server.createContext("/" + code, exchange -> {
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            });
        }
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // 200 maps to 1, 502 to 3 and 404 to 2.
            assertEquals(1, provider.pingUrl(base + 200));
            assertEquals(3, provider.pingUrl(base + 502));
            assertEquals(2, provider.pingUrl(base + 404));
        } finally {
            server.stop(0);
        }
        // Once the server is stopped, the same URL maps to 3, and a host containing a space maps
        // to 2.
        assertEquals(3, provider.pingUrl(base + 200));
        assertEquals(2, provider.pingUrl("http://bad host/"));
    }

    @Test
    public void nextCompletesWithTrue() {
        // With a null argument, next returns a result already complete with TRUE.
        PendingResult result = provider.next(null);
        assertTrue(result.complete);
        assertEquals(Boolean.TRUE, result.value);
    }
}
