/*
 * Declares a callback that receives an event's origin, name and parameter bundle.
 */
package app.core.tasks;

import android.os.Bundle;

public interface EventInterceptor {
    void onEvent(String origin, String eventName, Bundle params);
}
