/*
 * Exposes the shared context, clock, logger, session tracker and network helper that components
 * read from.
 */
package app.core.tasks;

import android.content.Context;

import network.NetworkHelper;
import time.Clock;

public interface AppComponents {
    Context getContext();

    Clock getClock();

    Logger getLogger();

    SessionTracker getSessionTracker();

    NetworkHelper getNetworkHelper();
}
