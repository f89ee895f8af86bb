/*
 * Robolectric tests of the ringtone list and detail screens, each against a fresh ContentServer on
 * the fixed port, started before and stopped after every test. Going offline is simulated by
 * clearing the shadow ConnectivityManager's active network, and it is undone by restoring the
 * NetworkInfo captured at construction. Results reach the activities through the main looper, so
 * checks go through waitFor, which idles that looper between short sleeps.
 */
package com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Kept so that tests which clear the active network can put it back.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes without waiting for open exchanges, which frees the port for the
        // next test.
        server.stop(0);
    }

    /** Runs the main looper until done holds, as the app's threads hand results to it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds, before the assert below fails the test
        // instead of letting it hang.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Registers 1000 ms of media with no preparation delay for base_url plus the file name,
     * because ShadowMediaPlayer rejects sources that have no media info.
     */
    static DataSource registerMedia(String file) {
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication().getString(com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.R.string.base_url) + file);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        return source;
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Loading counts as done only once three names are in and ad_settings is saved to the ads
     * preferences; the names must then be in exactly this order.
     */
    private static void assertLoaded(MainActivity activity) throws InterruptedException {
        waitFor(() -> activity.names.size() == 3 && activity.getSharedPreferences("ads", Context.MODE_PRIVATE).contains("ad_settings"));
        assertEquals(Arrays.asList("Morning Aarti", "Temple Bells", "Evening Bhajan"), activity.names);
        assertEquals(3, activity.adapter.getCount());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void launchShowsRingtonesAndStoresAdSettings() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertLoaded(activity);
        // Checks only that the stored text contains ads_enabled, not its value.
        assertTrue(activity.getSharedPreferences("ads", Context.MODE_PRIVATE).getString("ad_settings", "").contains("ads_enabled"));
    }

    @Test
    public void noNetworkShowsRetryThatLoadsOnceBack() throws Exception {
        // With no active network, setup shows the retry dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog retry = latestDialog();
        assertTrue(retry.isShowing());
        // The network is restored before the click, since the positive button retries the load.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoaded(activity);
    }

    @Test
    public void exitOnRetryDialogFinishes() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog retry = latestDialog();
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog dismissal caused by the click is posted to the main looper and must run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownShowsRetryAfterTries() throws Exception {
        server.stop(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress dialog can itself be the latest dialog, so the wait also needs a different
        // one and ends on the retry dialog rather than when progress merely closes.
        waitFor(() -> !activity.progressDialog.isShowing() && latestDialog() != activity.progressDialog);
        assertTrue(latestDialog().isShowing());
        assertTrue(activity.names.isEmpty());
    }

    @Test
    public void detailPlaysRingtoneAndRetriesWithoutNetwork() throws Exception {
        DataSource source = registerMedia("temple_bells.wav");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("name", "Temple Bells").putExtra("file", "temple_bells.wav");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.player.isPlaying());
        assertEquals(source, shadowOf(detail.player).getDataSource());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        DetailActivity offline = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Read before retrying, to show that setup creates no player while offline.
        MediaPlayer none = offline.player;
        AlertDialog retry = latestDialog();
        assertTrue(retry.isShowing() && none == null);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the retry so the new player is checked after it starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.player.isPlaying());
    }
}
