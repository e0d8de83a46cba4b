/*
 * Passing the same bit as value and mask turns that bit on; a value of 0 with the mask turns it
 * off. WindowInsetsController exists from API 30, so these helpers need API 30 or higher.
 */
package axui.web;

import android.view.WindowInsetsController;

/**
 * Sets or clears one light-bar appearance bit, leaving the other bits.
 */
public final class WindowInsetsHelper {
    public static void setLightNavigationBars(WindowInsetsController controller) {
        int bit = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(bit, bit);
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        int bit = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(bit, bit);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
