/*
 * Pairs a clock with a map of PriorityConfig entries; the default settings fill one entry for each
 * SendPriority.
 */
package scheduling;

import java.util.Map;

import timing.TimeSource;
import transport.SendPriority;

public final class SchedulerSettings {
    public final TimeSource clock;
    public final Map<SendPriority, PriorityConfig> configs;

    public SchedulerSettings(TimeSource clock, Map<SendPriority, PriorityConfig> configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
