/*
 * Creates the shared measurement host, stores the base URL for DownloadTask and shows a list view
 * over names. The list's click handler opens DetailActivity with the name and file at the tapped
 * position. With network available, work is handed to a ClickHandler built around an
 * ActivityHolder; otherwise the holder shows a retry dialog.
 */
package com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.tasks.AppHost;
import app.ui.clicks.ClickHandler;
import app.ui.clicks.DownloadTask;
import com.bhojpuri.bhakti.ringtones.matadi.ringtone.ringtonemaker.R;
import handlers.ActivityHolder;
import util.ThreadPools;

/**
 * The launcher: loads the ringtone list and opens a ringtone when it is tapped.
 */
public class MainActivity extends Activity {
    public ProgressDialog progressDialog;
    /**
     * Parallel to names: index i in one must match index i in the other, since the click handler
     * reads both lists with the same position.
     */
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> files = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHost.getInstance(this);
        // Must be set before any DownloadTask runs, since each task reads this static field to
        // build its URL.
        DownloadTask.baseUrl = getString(R.string.base_url);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        // The adapter is backed by names itself, so entries added to that list appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, DetailActivity.class)
                .putExtra("name", names.get(position))
                .putExtra("file", files.get(position))));
        setContentView(list);
        ActivityHolder activityHolder = new ActivityHolder(8, this);
        if (ThreadPools.isNetworkAvailable(this)) {
            new ClickHandler(0, activityHolder).onClick(null, 0);
        } else {
            activityHolder.showRetryDialog();
        }
    }
}
