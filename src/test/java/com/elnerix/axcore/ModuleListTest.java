/*
 * Tests the module screen end to end under Robolectric. Each module is a folder with axeron.prop
 * text and a set modification day. The activity is launched with JSON extras, and each row is read
 * back as name|version|author|description, joined by commas. The tests cover newest-first
 * ordering, the Intent a row click starts, which folders a scan keeps, fallbacks with no extras,
 * and skipping the rebind of an equal module.
 */
package com.elnerix.axcore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.common.JsonBundle;
import app.modules.ModuleAdapter;
import app.modules.ModuleInfo;
import app.modules.ModuleViewHolder;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleListTest {
    /**
     * %s takes true or false, so String.format(APP, true) gives metadata true.
     */
    static final String APP = "{\"id\":\"ID1\",\"package\":\"com.app\",\"metadata\":%s}";

    // A module folder modified on the given day; a null prop leaves the folder without one.
    static void module(String name, String prop, int day) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules/" + name);
        dir.mkdirs();
        if (prop != null) Files.writeString(new File(dir, "axeron.prop").toPath(), prop);
        // Days become milliseconds: day 2 gives 172,800,000. The L suffix keeps the product a
        // long, because as an int day 25 would pass 2,147,483,647.
        dir.setLastModified(day * 86_400_000L);
    }

    static AxcoreModule launch(String data) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // dataGVR is set only together with data, so launch(null) starts with no extras at all.
        if (data != null) intent.putExtra("data", data).putExtra("dataGVR", "{\"gvr\":1}");
        AxcoreModule screen = Robolectric.buildActivity(AxcoreModule.class, intent).setup().get();
        // The scan thread must finish, and the looper must be idled, before the rows exist.
        screen.scan.join();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static String rows(AxcoreModule screen) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.rows.getChildCount(); i++) {
            View row = screen.rows.getChildAt(i);
            rows.add(AxcoreLauncher.text(row, R.id.lt_m_i_m_name) + "|" + AxcoreLauncher.text(row, R.id.rt_m_m_item_version)
                    + "|" + AxcoreLauncher.text(row, R.id.rt_m_m_item_author) + "|" + AxcoreLauncher.text(row, R.id.rt_m_m_item_description));
        }
        return String.join(",", rows);
    }

    @Test
    public void screenListsModulesNewestFirst() throws Exception {
        module("old", "name=Old\nversion=1.2\nversionCode=5\nauthor=Ann\ndescription=First\n", 1);
        module("new", "# new one\nname = New\n\nversion=2\nversionCode=7\nauthor=Bob\ndescription=Second", 2);
        // new (day 2) comes first despite its leading comment line, spaces around = and blank
        // line; version and versionCode show as 2(7), and 1.2(5) for old.
        assertEquals("New|2(7)|Bob|Second,Old|1.2(5)|Ann|First", rows(launch(String.format(APP, true))));
    }

    @Test
    public void rowClickOpensWebUi() throws Exception {
        module("web", "name=Web", 1);
        AxcoreModule screen = launch(String.format(APP, true));
        screen.rows.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        JSONObject data = new JSONObject(next.getStringExtra("data"));
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules/web").getPath();
        assertEquals(AxcoreWebUI.class.getName(), next.getComponent().getClassName());
        // moduleName is the folder name, moduleData is the prop as JSON, modulePath is the folder,
        // and dataGVR and metadata come from the launch extras.
        assertEquals("ID1|com.app|web|{\"name\":\"Web\"}|" + path + "|{\"gvr\":1}|true", String.join("|", data.getString("id"),
                data.getString("package"), data.getString("moduleName"), data.getString("moduleData"),
                data.getString("modulePath"), data.getString("dataGVR"), data.getString("metadata")));
        AxcoreWebUI web = Robolectric.buildActivity(AxcoreWebUI.class, next).setup().get();
        // The path starts with /, so the URL has three slashes after file:.
        assertEquals("file://" + path + "/index.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void scanRules() throws Exception {
        // Days 1 to 5 make appNew newer than appOld and noProp the newest of all; noProp has no
        // axeron.prop and appears in no listing.
        module("appOld", "name=AppOld\npackage=com.app", 1);
        module("appNew", "name=AppNew\npackage=com.app", 2);
        module("global", "name=Global", 3);
        module("other", "name=Other\npackage=com.other", 4);
        module("noProp", null, 5);
        // Without metadata the newest app-scoped module wins over a newer global one.
        assertEquals("AppNew", rows(launch(String.format(APP, false))).split("\\|")[0]);
        // With metadata every app-scoped and global module, newest first; other packages skipped.
        assertEquals("Global,AppNew,AppOld", rows(launch(String.format(APP, true))).replaceAll("\\|[^,]*", ""));
        // No app-scoped module: the newest global one alone.
        assertEquals("Global", rows(launch("{\"package\":\"com.none\"}")).split("\\|")[0]);
    }

    @Test
    public void noLaunchDataUsesDefaults() throws Exception {
        module("global", "# no keys\n", 1);
        AxcoreModule screen = launch(null);
        // With no extras and a prop holding only a comment line, every field of the row falls back
        // to the adapter's default text.
        assertEquals("Undifined|Vx.x(0)|Anonymous|NoDescription", rows(screen));
        screen.rows.getChildAt(0).performClick();
        JSONObject data = new JSONObject(shadowOf(screen).getNextStartedActivity().getStringExtra("data"));
        // The click data falls back too: the default id and package, metadata false and an empty
        // dataGVR object.
        assertEquals("AABBCC com.null false {}", data.getString("id") + " " + data.getString("package") + " "
                + data.getBoolean("metadata") + " " + data.getString("dataGVR"));
    }

    @Test
    public void equalModuleIsNotRebound() throws Exception {
        // Launched only to get an Activity and a parent view for the adapter.
        AxcoreModule screen = launch(null);
        ArrayList<ModuleInfo> modules = new ArrayList<>(List.of(new ModuleInfo("/m", "m", "{}")));
        ModuleAdapter adapter = new ModuleAdapter(screen, modules, new JsonBundle(), new JsonBundle());
        ModuleViewHolder holder = (ModuleViewHolder) adapter.onCreateViewHolder(screen.rows);
        adapter.onBindViewHolder(holder, 0);
        // A marker set by hand; a second bind would overwrite it.
        holder.nameView.setText("kept");
        // A new but equal ModuleInfo: equals compares path, name and data, so this bind leaves the
        // row as it is.
        modules.set(0, new ModuleInfo("/m", "m", "{}"));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("kept", holder.nameView.getText().toString());
        // Different data makes the module unequal, so the row is bound again and shows the prop's
        // name.
        modules.set(0, new ModuleInfo("/m", "m", "{\"name\":\"Changed\"}"));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Changed", holder.nameView.getText().toString());
    }
}
