/*
 * Download listener that saves a non-null body unchanged as ad_settings in the owner's private ads
 * preferences; a null body leaves the stored value alone. The owner must be a MainActivity, or the
 * cast fails.
 */
package handlers;

import android.content.Context;

import app.ui.clicks.DownloadTask;
import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity.MainActivity;

/**
 * kind 7 stores the downloaded ad settings in the owner's preferences.
 */
public final class ConfigCallback implements DownloadTask.Listener {
    public final int kind;
    public final Object owner;

    public ConfigCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDownloaded(String body) {
        if (body != null) {
            ((MainActivity) owner).getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putString("ad_settings", body).apply();
        }
    }
}
