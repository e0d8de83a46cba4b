/*
 * Clears only the light navigation bar bit: a value of 0 under that mask leaves the other
 * appearance bits unchanged.
 */
package app.window;

import android.view.WindowInsetsController;

public final class InsetsUtil {
    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
