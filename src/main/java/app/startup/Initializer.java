/*
 * create may return any object; dependencies is a raw list of Initializer classes, empty when
 * there are none.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A component created once at app start, after the Initializer classes that dependencies() names.
 */
public interface Initializer {
    Object create(Context context);

    List dependencies();
}
