/*
 * Serves several small roles picked by kind. provide returns one stored configuration value for
 * kinds 0 to 5 and a Boolean otherwise, while get builds either a single-thread executor holder
 * (kind 10) or default scheduler settings. The other methods ignore kind: they parse crash
 * settings JSON with defaults, trim long stack traces, ping a URL and classify the response, and
 * read the system clock. read, write, close and isEmpty return constants or do nothing, and next
 * completes at once with true.
 */
package app.core.tasks;

import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.y3_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import async.PendingResult;
import async.ResultContinuation;
import crashsettings.CrashSettings;
import crashsettings.SettingsStore;
import features.CrashFeatures;
import logging.PingLog;
import logging.RequestMonitor;
import parsers.SettingsParser;
import providers.InstanceProvider;
import results.Results;
import scheduling.PriorityConfig;
import scheduling.SchedulerSettings;
import scheduling.SchedulingFlag;
import session.SessionSettings;
import timing.TimeSource;
import traces.StackTraceTrimmer;
import transport.SendPriority;

public class DefaultConfigProvider implements ValueSupplier, InstanceProvider, StackTraceTrimmer, ResultContinuation, TimeSource, SettingsStore, SettingsParser {
    public final int kind;

    public DefaultConfigProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object provide() {
        // Kinds 1, 4 and 5 narrow a stored Long to int by casting, keeping only its low 32 bits;
        // kind 0 and the default call getClass on the value, so a null fails here with
        // NullPointerException.
        switch (this.kind) {
            case 0:
                f3_2.l.get();
                Long value = (Long) h3_2.Z.a();
                value.getClass();
                return value;
            case 1:
                f3_2.l.get();
                return Integer.valueOf((int) ((Long) h3_2.n.a()).longValue());
            case 2:
                f3_2.l.get();
                return (String) h3_2.W.a();
            case 3:
                f3_2.l.get();
                return (String) h3_2.j.a();
            case 4:
                f3_2.l.get();
                return Integer.valueOf((int) ((Long) h3_2.S.a()).longValue());
            case 5:
                f3_2.l.get();
                return Integer.valueOf((int) ((Long) h3_2.t.a()).longValue());
            default:
                w3_2.l.get();
                Boolean flag = (Boolean) y3_2.b.a();
                flag.getClass();
                return flag;
        }
    }

    public void close() {
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= 1024) {
            return elements;
        }
        // For a 1500-frame trace, frames 0 to 511 and 988 to 1499 are copied, giving exactly 1024.
        StackTraceElement[] trimmed = new StackTraceElement[1024];
        System.arraycopy(elements, 0, trimmed, 0, 512);
        System.arraycopy(elements, elements.length - 512, trimmed, 512, 512);
        return trimmed;
    }

    @Override
    public CrashSettings parseSettings(TimeProvider timeProvider, JSONObject json) throws JSONException {
        SessionSettings sessionSettings;
        json.optInt("settings_version", 0);
        // Missing keys fall back to defaults: 3600 s cache, 10 uploads per minute, backoff base
        // 1.2, 60 s step.
        int cacheDuration = json.optInt("cache_duration", 3600);
        double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStep = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        // Without a session object, an empty JSONObject is queried so the limit takes its default
        // of 8.
        if (json.has("session")) {
            sessionSettings = new SessionSettings(json.getJSONObject("session").optInt("max_custom_exception_events", 8));
        } else {
            sessionSettings = new SessionSettings(new JSONObject().optInt("max_custom_exception_events", 8));
        }
        // features is required: getJSONObject throws JSONException when it is absent, unlike the
        // optional keys above.
        JSONObject featuresJson = json.getJSONObject("features");
        CrashFeatures crashFeatures = new CrashFeatures(featuresJson.optBoolean("collect_reports", true), featuresJson.optBoolean("collect_anrs", false), featuresJson.optBoolean("collect_build_ids", false));
        // An explicit expires_at is used as-is; otherwise cache_duration is widened to long before
        // multiplying, e.g. 3600 gives now plus 3600000 ms without int overflow.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : (((long) cacheDuration) * 1000) + System.currentTimeMillis();
        return new CrashSettings(expiresAt, sessionSettings, crashFeatures, uploadRate, backoffBase, backoffStep);
    }

    public String read() {
        return null;
    }

    public void write(String text, long time) {
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 10:
                return new ExecutorHolder(2, Executors.newSingleThreadExecutor());
            default:
                // A fresh kind-12 instance is handed to SchedulerSettings together with the
                // priority map.
                DefaultConfigProvider defaultConfigProvider = new DefaultConfigProvider(12);
                HashMap hashMap = new HashMap();
                SendPriority defaultPriority = SendPriority.DEFAULT;
                Set<SchedulingFlag> emptySet = Collections.emptySet();
                if (emptySet != null) {
                    // DEFAULT gets 30000 and 86400000 ms with no flags, HIGHEST gets 1000 and
                    // 86400000 ms, and VERY_LOW gets 86400000 ms for both and requires
                    // DEVICE_IDLE.
                    hashMap.put(defaultPriority, new PriorityConfig(30000L, 86400000L, emptySet));
                    SendPriority highest = SendPriority.HIGHEST;
                    Set<SchedulingFlag> emptySet2 = Collections.emptySet();
                    if (emptySet2 != null) {
                        hashMap.put(highest, new PriorityConfig(1000L, 86400000L, emptySet2));
                        SendPriority veryLow = SendPriority.VERY_LOW;
                        Set<SchedulingFlag> emptySet3 = Collections.emptySet();
                        if (emptySet3 != null) {
                            hashMap.put(veryLow, new PriorityConfig(86400000L, 86400000L, Collections.unmodifiableSet(new HashSet(Arrays.asList(SchedulingFlag.DEVICE_IDLE)))));
                            // Only three priorities are put in the map, so this succeeds only when
                            // SendPriority has no more than three constants; otherwise
                            // IllegalStateException is thrown.
                            if (hashMap.keySet().size() >= SendPriority.values().length) {
                                new HashMap();
                                return new SchedulerSettings(defaultConfigProvider, hashMap);
                            }
                            throw new IllegalStateException("Not all priorities have been configured");
                        }
                        throw new NullPointerException("Null flags");
                    }
                    throw new NullPointerException("Null flags");
                }
                throw new NullPointerException("Null flags");
        }
    }

    public boolean isEmpty(CharSequence charSequence) {
        return false;
    }

    // Returns 1 for a 2xx response, 3 for a 502 response or a network failure, 2 otherwise.
    public int pingUrl(String url) {
        int result = 3;
        int failure = 2;
        try {
            PingLog.debug("Pinging URL: " + url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URI(url).toURL().openConnection();
            try {
                // Both timeouts are 60000 ms, so a stalled server surfaces as an IOException and
                // returns 3.
                httpURLConnection.setConnectTimeout(60000);
                httpURLConnection.setInstanceFollowRedirects(true);
                httpURLConnection.setReadTimeout(60000);
                httpURLConnection.setUseCaches(false);
                // The empty block only waits until no other thread holds the monitor lock before
                // the request is sent.
                synchronized (RequestMonitor.lock) {
                }
                int responseCode = httpURLConnection.getResponseCode();
                RequestMonitor.markDone();
                if (responseCode < 200 || responseCode >= 300) {
                    PingLog.warn("Received non-success response code " + responseCode + " from pinging URL: " + url);
                    if (responseCode == 502) {
                        return 3;
                    }
                    return failure;
                }
                if (responseCode != 502) {
                    result = 1;
                }
                return result;
            } finally {
                // Disconnects on every return or exception once the connection has been opened.
                httpURLConnection.disconnect();
            }
        } catch (IOException e) {
            PingLog.warn("Error while pinging URL: " + url + ". " + e.getMessage());
            return 3;
        } catch (IndexOutOfBoundsException | URISyntaxException e) {
            PingLog.warn("Error while parsing ping URL: " + url + ". " + e.getMessage());
            return 2;
        } catch (RuntimeException e) {
            PingLog.warn("Error while pinging URL: " + url + ". " + e.getMessage());
            return 3;
        }
    }

    @Override
    public PendingResult next(Object obj) {
        return Results.completed(Boolean.TRUE);
    }
}
