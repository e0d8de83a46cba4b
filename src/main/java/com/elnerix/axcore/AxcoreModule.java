/*
 * onCreate builds a scrolling vertical list, reads both extras through JsonBundle's lenient text
 * constructor and starts a thread that scans the modules folder. The scan gets the raw data string
 * and the show consumer wrapped in a JsonBundle. show builds a ModuleAdapter over the list and the
 * two parsed bundles, then creates and binds one row per module in order.
 */
package com.elnerix.axcore;

import app.client.HttpHost;
import app.common.JsonBundle;
import app.modules.ModuleAdapter;
import app.net.ModuleScanTask;
import app.recycler.RecyclerHolderBase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The launcher screen: lists the modules under the files dir's modules folder. Launch data come as
 * JSON text in the extras data and dataGVR.
 */
public class AxcoreModule extends Activity {
    public LinearLayout rows;
    /**
     * Kept in a field so callers, such as the tests, can join it before reading rows.
     */
    public Thread scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);

        String data = getIntent().getStringExtra("data");
        JsonBundle appConfig = new JsonBundle(data);
        JsonBundle gvrData = new JsonBundle(getIntent().getStringExtra("dataGVR"));
        HttpHost host = new HttpHost();
        // A Handler on the main looper, so work posted through it runs on the UI thread where rows
        // may be added.
        host.target = new Handler(Looper.getMainLooper());
        Consumer<List> show = modules -> {
            // Copies the incoming list into a new ArrayList, so later changes to the scan's list
            // do not reach the adapter.
            ModuleAdapter adapter = new ModuleAdapter(this, new ArrayList(modules), appConfig, gvrData);
            // Rows go straight into the LinearLayout without recycling, so each module gets its
            // own view, and a second call would append rows instead of replacing them.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerHolderBase holder = adapter.onCreateViewHolder(rows);
                adapter.onBindViewHolder(holder, i);
                rows.addView(holder.itemView);
            }
        };
        // The files dir's modules folder, which the tests fill before launching.
        String modulesDir = new File(getFilesDir(), "modules").getPath();
        scan = new Thread(new ModuleScanTask(host, modulesDir, data, new JsonBundle(0, show)));
        scan.start();
    }
}
