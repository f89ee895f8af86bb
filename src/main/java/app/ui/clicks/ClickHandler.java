/*
 * Dialog click listener whose action depends on kind. Kind 0 shows MainActivity's progress dialog
 * and starts separate threads to download the ad settings and ringtone lists, each with its own
 * callback. Kind 1 dismisses the dialog and finishes MainActivity. Any other kind reloads
 * DetailActivity content when the network is available, and shows its retry dialog otherwise.
 */
package app.ui.clicks;

import android.content.DialogInterface;

import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity.DetailActivity;
import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity.MainActivity;

import handlers.ActivityHolder;
import handlers.ConfigCallback;
import util.ThreadPools;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // For kinds 0 and 1 the target is an ActivityHolder whose owner is MainActivity;
                // for other kinds it is the DetailActivity itself.
                MainActivity mainActivity = (MainActivity) ((ActivityHolder) target).owner;
                mainActivity.progressDialog.show();
                ConfigCallback configCallback = new ConfigCallback(7, mainActivity);
                // Each download gets its own new thread, so the two files load in parallel while
                // the progress dialog stays shown.
                new Thread(new DownloadTask("ad_settings.json", 3, configCallback)).start();
                ActivityHolder activityHolder = new ActivityHolder(8, mainActivity);
                new Thread(new DownloadTask("ringtones.json", 3, activityHolder)).start();
                return;
            case 1:
                dialog.dismiss();
                ((MainActivity) ((ActivityHolder) target).owner).finish();
                return;
            default:
                DetailActivity detailActivity = (DetailActivity) target;
                if (ThreadPools.isNetworkAvailable(detailActivity)) {
                    detailActivity.loadContent();
                    return;
                }
                detailActivity.showRetryDialog();
                return;
        }
    }
}
