/*
 * Holds the row view that an adapter creates and later binds data into.
 */
package app.recycler;

import android.view.View;

public class RecyclerHolderBase {
    public final View itemView;

    public RecyclerHolderBase(View itemView) {
        this.itemView = itemView;
    }
}
