/*
 * Android creates the content providers declared in the manifest before Application.onCreate, so
 * onCreate here runs early at every process start. It reads this provider's own manifest meta-data
 * and hands that Bundle to the registry, which finds the initializers named there. The provider
 * serves no data: every query and write throws UnsupportedOperationException.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created by Android when the app's process starts: hands its manifest meta-data to the registry.
 */
public final class InitializationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext();
        try {
            // Looks up this exact class through its ComponentName. GET_META_DATA is needed, or
            // metaData comes back null.
            InitializerRegistry.getInstance(context).discoverInitializers(context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, getClass()), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing entry means the class is not declared in the manifest; rethrowing it
            // unchecked stops the process start.
            throw new IllegalStateException(e);
        }
        // true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
