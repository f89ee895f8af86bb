/*
 * Meant to run off the main thread. Each attempt opens a new connection, reads the whole body as
 * UTF-8 and disconnects, and the loop stops at the first success. The outcome is posted through a
 * Handler on the main looper, so the listener runs on the main thread whichever thread ran the
 * task.
 */
package app.ui.clicks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads baseUrl + fileName, trying up to attempts times, and hands the body, or null when every
 * try failed, to the listener on the main thread.
 */
public final class DownloadTask implements Runnable {
    /**
     * Static and shared by all tasks. It must be set before run builds the URL, as MainActivity
     * does in onCreate.
     */
    public static String baseUrl;

    public interface Listener {
        void onDownloaded(String body);
    }

    public final String fileName;
    public final int attempts;
    public final Listener listener;

    public DownloadTask(String fileName, int attempts, Listener listener) {
        this.fileName = fileName;
        this.attempts = attempts;
        this.listener = listener;
    }

    public final void run() {
        String body = null;
        // With attempts set to 3, a failure followed by a success makes two tries. With zero
        // attempts, no request is made and null is delivered.
        for (int i = 0; i < attempts && body == null; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + fileName).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.w("DownloadTask", "Download of " + fileName + " failed", e);
            }
        }
        // A final copy, because the lambda cannot capture body, which is reassigned.
        String result = body;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDownloaded(result));
    }
}
