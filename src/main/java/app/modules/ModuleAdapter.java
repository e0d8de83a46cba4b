/*
 * Adapts a list of ModuleInfo items into clickable rows that show name, version, author and
 * description. onCreateViewHolder inflates a row and caches its views. onBindViewHolder parses
 * each module's data as JSON and fills those views. Each bind attaches a ModuleClickListener that
 * shares the adapter's host, config and GVR data.
 */
package app.modules;

import app.common.JsonBundle;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.recycler.RecyclerAdapterBase;
import app.recycler.RecyclerHolderBase;

import com.elnerix.axcore.AxcoreModule;
import com.elnerix.axcore.R;

import java.util.ArrayList;
import java.util.List;

public final class ModuleAdapter extends RecyclerAdapterBase {
    public final AxcoreModule moduleHost;
    public final List modules;
    public final JsonBundle appConfig;    
    public final JsonBundle gvrData;

    public ModuleAdapter(AxcoreModule moduleHost, ArrayList list, JsonBundle appConfig, JsonBundle gvrData) {
    this.moduleHost = moduleHost;
    this.modules = list;
    this.appConfig = appConfig;
    this.gvrData = gvrData;
}

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public RecyclerHolderBase onCreateViewHolder(ViewGroup parent) {
        // Views are looked up once here and cached on the holder, so binding does no lookups.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_m_module_item, parent, false);
        
        ModuleViewHolder holder = new ModuleViewHolder(view);
        holder.nameView = view.findViewById(R.id.lt_m_i_m_name);
        holder.versionView = view.findViewById(R.id.rt_m_m_item_version);
        holder.authorView = view.findViewById(R.id.rt_m_m_item_author);
        holder.descriptionView = view.findViewById(R.id.rt_m_m_item_description);
        holder.root = view;
        
        return holder;
    }

    @Override   
    public void onBindViewHolder(RecyclerHolderBase h, int position) {
        ModuleViewHolder holder = (ModuleViewHolder) h;
        
        ModuleInfo module = (ModuleInfo) modules.get(position);
        // A holder already showing an equal module is left as is. A new holder's module is null,
        // so its first bind always fills it.
        if (!module.equals(holder.module)) {
             holder.module = module;
            JsonBundle json = new JsonBundle(module.data);
            Log.d("ModuleJson", json.value.toString() + holder.module.data);
             // getOrDefault takes the default first and the key second; a missing "name" shows
             // "Undifined".
             CharSequence name = String.valueOf(json.getOrDefault("Undifined", "name"));
            holder.nameView.setText(name);
            CharSequence description = String.valueOf(json.getOrDefault("NoDescription", "description"));
            holder.descriptionView.setText(description);
            // versionCode must be an Integer. For version "1.2" and versionCode 5 this gives
            // "1.2(5)", and with both keys missing it gives "Vx.x(0)".
            String version = String.valueOf(json.getOrDefault("Vx.x", "version")) + "("
                    + (Integer) json.getOrDefault(0, "versionCode") + ")";
            holder.versionView.setText(version);
            CharSequence author = String.valueOf(json.getOrDefault("Anonymous", "author"));
            holder.authorView.setText(author);
            // The listener keeps the holder and not the module, so a click uses whatever module
            // the holder shows at that moment.
            ModuleClickListener clickListener = new ModuleClickListener(this, holder);
            holder.root.setOnClickListener(clickListener);         
        }    
    }
}
