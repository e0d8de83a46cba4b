/*
 * Applies light bar appearance through a WindowInsetsController and shows the IME. When a window
 * is set, the matching legacy decor-view flags are toggled first so both mechanisms agree.
 */
package app.window;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import axui.web.WindowInsetsHelper;

import app.common.JsonBundle;
import app.common.WindowInsetsBase;

public final class ModernInsetsController extends WindowInsetsBase {
    public final WindowInsetsController insetsController;
    /**
     * Null unless InsetsControllerHelper assigned it, and then the decor-view steps are skipped.
     */
    public Window window;
    public final JsonBundle fallback;

    public ModernInsetsController(WindowInsetsController insetsController, JsonBundle imeFallback) {
        super(0);
        this.insetsController = insetsController;
        this.fallback = imeFallback;
    }   

    @Override
    public void setLightNavigationBars(boolean enabled) {
        if (enabled) {
            if (window != null)
                window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            // Enabling uses WindowInsetsHelper, while disabling the navigation bars goes through
            // InsetsUtil instead.
            WindowInsetsHelper.setLightNavigationBars(insetsController);
        } else {
            if (window != null)
                window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            InsetsUtil.clearLightNavigationBars(insetsController);
        }
    }

    @Override
    public void setLightStatusBars(boolean enabled) {
        if (enabled) {
            if (window != null)
                window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowInsetsHelper.setLightStatusBars(insetsController);
        } else {
            if (window != null)
                window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowInsetsHelper.clearLightStatusBars(insetsController);
        }
    }

    @Override
    public void showIme() {
        // The IME is shown through the fallback; no other types remain to show
        ((JsonBundle) fallback.value).showIme();
        // A type mask of zero names no insets, so the controller shows nothing extra.
        insetsController.show(0);
    }
}
