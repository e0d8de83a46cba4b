/*
 * Opens AxcoreWebUI for the module a row shows. It packs the app config, the module fields and the
 * GVR data into one JSON string passed as the "data" extra.
 */
package app.modules;

import app.common.JsonBundle;

import android.content.Intent;
import android.view.View;

import com.elnerix.axcore.AxcoreWebUI;

public final class ModuleClickListener implements View.OnClickListener {
    public final ModuleAdapter adapter;
    public final ModuleViewHolder holder;

    public ModuleClickListener(ModuleAdapter adapter, ModuleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's host acts as the Context for both the intent and startActivity.
        Intent intent = new Intent(adapter.moduleHost, AxcoreWebUI.class);
        JsonBundle dataBundle = new JsonBundle();
        // The config's "id" and "package" must be Strings and "metadata" a Boolean, or the casts
        // throw; missing keys fall back to the defaults shown.
        dataBundle.put((String) adapter.appConfig.getOrDefault("AABBCC", "id"), "id");
        dataBundle.put((String) adapter.appConfig.getOrDefault("com.null", "package"), "package");
         // Module fields come from the holder at click time, after any rebind.
         dataBundle.put(holder.module.name, "moduleName");
        dataBundle.put(holder.module.data, "moduleData");
         dataBundle.put(holder.module.path, "modulePath");
        dataBundle.put(adapter.gvrData.value.toString(), "dataGVR");
        dataBundle.put((Boolean) adapter.appConfig.getOrDefault(Boolean.FALSE, "metadata"), "metadata");
        intent.putExtra("data", dataBundle.value.toString());
        adapter.moduleHost.startActivity(intent);
    }
}
