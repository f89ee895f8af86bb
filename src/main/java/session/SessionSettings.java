/*
 * Session limits from settings; maxCustomExceptionEvents defaults to 8 when absent.
 */
package session;

public final class SessionSettings {
    public final int maxCustomExceptionEvents;

    public SessionSettings(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
