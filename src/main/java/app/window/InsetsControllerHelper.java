/*
 * Picks the insets delegate for a window: the controller-based ModernInsetsController on API 30
 * and above, and the flag-based LegacyInsetsController below that. A JsonBundle around the decor
 * view or controller is passed to either delegate as its fallback for showing the IME.
 */
package app.window;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import app.common.JsonBundle;
import app.common.WindowInsetsBase;

public final class InsetsControllerHelper {
    public final WindowInsetsBase delegate;

    public InsetsControllerHelper(WindowInsetsController insetsController) {
        // This path leaves the delegate's window null, so only the controller is updated.
        this.delegate = new ModernInsetsController(insetsController, new JsonBundle(insetsController));
    }

    public InsetsControllerHelper(Window window, View decorView) {
         JsonBundle fallback = new JsonBundle(decorView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ModernInsetsController delegate = new ModernInsetsController(window.getInsetsController(), fallback);
            // Setting the window makes the modern delegate also update the legacy decor flags.
            delegate.window = window;
            this.delegate = delegate;
        } else this.delegate = new LegacyInsetsController(window, fallback);    
    }
}
