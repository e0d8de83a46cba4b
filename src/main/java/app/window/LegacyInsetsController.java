/*
 * Applies light status and navigation bars and shows the IME through pre-API-30 window flags and
 * decor-view system UI visibility. The IME itself is shown through the fallback JsonBundle.
 */
package app.window;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.common.JsonBundle;
import app.common.WindowInsetsBase;

public final class LegacyInsetsController extends WindowInsetsBase {
    public final Window window;
    public final JsonBundle fallback;

    public LegacyInsetsController(Window window, JsonBundle fallback) {
        super(0);
        this.window = window;
        this.fallback = fallback;
    }

    /**
     * Clears only the given bits and keeps every other visibility flag.
     */
    public final void clearSystemUiFlags(int flags) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags); 
    }

    @Override
    public void setLightNavigationBars(boolean enabled) { 
        if (enabled) {
            // The light-bar flag takes effect only when the window draws the bar backgrounds and
            // the bar is not translucent, so both are set before the bit.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    @Override
    public void setLightStatusBars(boolean enabled) {
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void showIme() {
        // Only the IME type (8) is requested, so only that branch runs
        for (int type = 1; type <= 256; type <<= 1) {
            if ((8 & type) != 0) {
                // Type 1 would clear both fullscreen flags and type 2 the hide-navigation flag,
                // but with mask 8 the nine passes (1 through 256) only reach the fallback call.
                if (type == 1) {
                    clearSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else if (type == 2) {
                    clearSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else if (type == 8) {
                    ((JsonBundle) fallback.value).showIme();
                }
            }
        }
    }
}
