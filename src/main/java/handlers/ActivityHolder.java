/*
 * Callback whose behaviour depends on the owner it wraps. update passes a timestamp to the session
 * helper of a LifecycleManager owner's host, while onDownloaded fills a MainActivity owner's name
 * and file lists from a JSON array body. The owner is held as Object and cast inside each method,
 * so calling a method meant for the other owner type throws ClassCastException. A null body or bad
 * JSON shows a non-cancelable retry dialog; its retry and exit buttons are ClickHandler kinds 0
 * and 1, both sharing this holder.
 */
package handlers;

import android.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.tasks.AppHost;
import app.core.tasks.LifecycleManager;
import app.ui.clicks.ClickHandler;
import app.ui.clicks.DownloadTask;
import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.R;
import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity.MainActivity;

/**
 * kind 10 serves a LifecycleManager owner (update); kind 8 is a MainActivity owner's ringtone
 * download callback.
 */
public final class ActivityHolder implements DownloadTask.Listener {
    public final int kind;
    public final Object owner;

    public ActivityHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void update(long time) {
        ((AppHost) ((LifecycleManager) owner).host).sessionHelper.applyTimestamp(time);
    }

    @Override
    public final void onDownloaded(String body) {
        MainActivity mainActivity = (MainActivity) owner;
        mainActivity.progressDialog.dismiss();
        if (body == null) {
            showRetryDialog();
            return;
        }
        try {
            JSONArray ringtones = new JSONArray(body);
            for (int i = 0; i < ringtones.length(); i++) {
                JSONObject ringtone = ringtones.getJSONObject(i);
                mainActivity.names.add(ringtone.getString("name"));
                mainActivity.files.add(ringtone.getString("file"));
            }
        } catch (JSONException e) {
            showRetryDialog();
        }
        // Runs after a parse failure too, so entries added before the bad element still appear in
        // the list.
        mainActivity.adapter.notifyDataSetChanged();
    }

    public final void showRetryDialog() {
        new AlertDialog.Builder((MainActivity) owner)
                .setMessage(R.string.no_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new ClickHandler(0, this))
                .setNegativeButton(R.string.exit, new ClickHandler(1, this))
                .show();
    }
}
