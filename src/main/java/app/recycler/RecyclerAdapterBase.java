package app.recycler;

import android.view.ViewGroup;

/**
 * A list's rows: a() counts them, d() makes one, c() binds one to its position.
 */
public abstract class RecyclerAdapterBase {
    public abstract int a();

    public abstract RecyclerHolderBase d(ViewGroup parent);

    public abstract void c(RecyclerHolderBase holder, int position);
}
