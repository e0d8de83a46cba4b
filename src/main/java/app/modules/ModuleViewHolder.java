/*
 * Row view cache: the adapter fills the text views and root once, and module records the item last
 * bound so that equal rebinds can be skipped.
 */
package app.modules;

import android.view.View;
import android.widget.TextView;

import app.recycler.RecyclerHolderBase;

public final class ModuleViewHolder extends RecyclerHolderBase {
    public TextView nameView;
    public TextView versionView;
    public TextView authorView;
    public TextView descriptionView;
    public View root;
    public ModuleInfo module;

    public ModuleViewHolder(View itemView) {
        super(itemView);
    }
}
