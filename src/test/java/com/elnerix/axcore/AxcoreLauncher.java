/*
 * Runs the real launch path in process. The provider runs first, then the activity is built with
 * any extras given, its scan thread is joined and the main looper is idled so the posted list
 * becomes rows. Each row is printed from four text views. When a row is clicked, the Intent
 * recorded by the activity's shadow is used to build AxcoreWebUI.
 */
package com.elnerix.axcore;

import static org.robolectric.Shadows.shadowOf;

import app.startup.InitializationProvider;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, doing the host's part: the startup provider, the module folders
 * of -Dmodules copied into the files dir, the launch extras -Ddata and -DdataGVR. Prints the rows;
 * with -Drow=N (from 1) clicks that row and prints the page that the web UI loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AxcoreLauncher {
    @Test
    public void launch() throws Exception {
        // Set up first, as Android does at process start, so the registry has run its initializers
        // before any activity starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules");
        String modules = System.getProperty("modules");
        // Copied before launching, because the scan reads the folder as soon as the activity is
        // created.
        if (modules != null) copy(new File(modules), target);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("data") != null) intent.putExtra("data", System.getProperty("data"));
        if (System.getProperty("dataGVR") != null) intent.putExtra("dataGVR", System.getProperty("dataGVR"));
        // setup drives create, start and resume, so onCreate starts the scan thread here.
        AxcoreModule screen = Robolectric.buildActivity(AxcoreModule.class, intent).setup().get();
        // join waits for the scan to finish, but Robolectric runs the posted list only when the
        // main looper is idled; only then are the rows added.
        screen.scan.join();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println();
        for (int i = 0; i < screen.rows.getChildCount(); i++) {
            View row = screen.rows.getChildAt(i);
            // Prints rows such as 1. name  version  by author, with the description on an indented
            // second line.
            System.out.println((i + 1) + ". " + text(row, R.id.lt_m_i_m_name) + "  " + text(row, R.id.rt_m_m_item_version)
                    + "  by " + text(row, R.id.rt_m_m_item_author) + "\n   " + text(row, R.id.rt_m_m_item_description));
        }
        if (screen.rows.getChildCount() == 0) System.out.println("No modules.");

        String row = System.getProperty("row");
        if (row != null) {
            // row counts from 1: -Drow=1 clicks child 0. The value must lie between 1 and the
            // number of rows.
            screen.rows.getChildAt(Integer.parseInt(row) - 1).performClick();
            // The click only records the started Intent; building AxcoreWebUI from it is what runs
            // the web screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            AxcoreWebUI web = Robolectric.buildActivity(AxcoreWebUI.class, next).setup().get();
            System.out.println("Web UI: " + shadowOf(web.webView).getLastLoadedUrl());
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // Copies a folder's contents, keeping modification times (the scan orders by them).
    static void copy(File from, File to) throws IOException {
        // mkdirs also creates missing parent folders, so nested module folders copy in one pass.
        to.mkdirs();
        for (File file : from.listFiles()) {
            File copy = new File(to, file.getName());
            if (file.isDirectory()) copy(file, copy);
            else Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
        // Set after the children are written, because adding entries changes a folder's
        // modification time.
        to.setLastModified(from.lastModified());
    }
}
