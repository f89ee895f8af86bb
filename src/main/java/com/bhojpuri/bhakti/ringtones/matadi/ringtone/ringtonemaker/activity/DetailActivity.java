/*
 * Shows the ringtone name from the intent and streams its file from the base URL with MediaPlayer,
 * starting playback once preparation finishes. With no network, or when the data source cannot be
 * set, it shows a retry dialog that cannot be cancelled. The player is released when the activity
 * is destroyed.
 */
package com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

import app.ui.clicks.ClickHandler;
import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.R;
import util.ThreadPools;

/**
 * Shows one ringtone and plays it.
 */
public class DetailActivity extends Activity {
    public MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("name"));
        setContentView(name);
        if (ThreadPools.isNetworkAvailable(this)) {
            loadContent();
        } else {
            showRetryDialog();
        }
    }

    public void loadContent() {
        player = new MediaPlayer();
        try {
            // The URL is the base_url string resource followed by the file extra that MainActivity
            // put in the intent.
            player.setDataSource(getString(R.string.base_url) + getIntent().getStringExtra("file"));
        } catch (IOException e) {
            showRetryDialog();
            return;
        }
        // prepareAsync keeps the main thread free, and start is called from the prepared callback.
        player.setOnPreparedListener(MediaPlayer::start);
        player.prepareAsync();
    }

    public void showRetryDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.no_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new ClickHandler(2, this))
                .show();
    }

    @Override
    protected void onDestroy() {
        // player stays null when onCreate took the no-network path, hence the check.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
