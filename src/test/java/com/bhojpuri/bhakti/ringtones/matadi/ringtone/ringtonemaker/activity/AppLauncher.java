/*
 * Runs the app end to end under Robolectric against a local ContentServer and prints what the
 * screens show instead of asserting. It waits with MainActivityTest.waitFor until the main
 * screen's progress dialog closes and lists its rows. It then registers the first file's media so
 * ShadowMediaPlayer accepts it, clicks row 0, and builds DetailActivity from the intent that click
 * started. The server is stopped in finally even when a step throws.
 */
package com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

/**
 * Starts the app as its host does, against the content server stand-in (README's start command;
 * the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        HttpServer server = ContentServer.start(ContentServer.PORT);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainActivityTest.waitFor(() -> !main.progressDialog.isShowing());
            // Assumes the ListView is the content view's first child; a layout that wraps it would
            // break the cast.
            ListView list = (ListView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("Main screen shows " + list.getCount() + " ringtones:");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
            MainActivityTest.registerMedia(main.files.get(0));
            shadowOf(list).performItemClick(0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
            // Runs work posted during setup before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView name = (TextView) ((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("Detail screen shows: " + name.getText());
            System.out.println("Player started: " + detail.player.isPlaying());
        } finally {
            server.stop(0);
        }
    }
}
