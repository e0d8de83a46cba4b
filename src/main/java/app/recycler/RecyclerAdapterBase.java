/*
 * Callers ask for the count, then create and bind one holder per index, as the loop in
 * AxcoreModule does.
 */
package app.recycler;

import android.view.ViewGroup;

/**
 * A list's rows: counts them, makes one and binds one to its position.
 */
public abstract class RecyclerAdapterBase {
    public abstract int getItemCount();

    public abstract RecyclerHolderBase onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerHolderBase holder, int position);
}
