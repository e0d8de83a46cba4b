/*
 * Has no prerequisites, so the registry can create it before any other initializer.
 */
package app.emoji;

import app.startup.Initializer;

import android.content.Context;

import androidx.activity.q_2;

import java.util.Collections;
import java.util.List;

/**
 * Starts the emoji data load at app start. The returned listener, cached by the registry, holds the
 * load's outcome.
 */
public final class EmojiStartupInitializer implements Initializer {
    @Override
    public Object create(Context context) {
        q_2 listener = new q_2();
        // The listener is handed to the loader before it is returned, so the registry caches the
        // same object that receives the outcome.
        new EmojiInitializer(context, 1).load(listener);
        return listener;
    }

    @Override
    public List dependencies() {
        // An empty list means no other Initializer has to be created first.
        return Collections.emptyList();
    }
}
