/*
 * Send priority levels that key the per-priority scheduling configuration map.
 */
package transport;

public enum SendPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
