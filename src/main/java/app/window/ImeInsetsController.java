/*
 * Shows the soft keyboard through a WindowInsetsController and otherwise falls back to the
 * JsonBundle behaviour. An explicitly set controller wins over the view's own.
 */
package app.window;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import app.common.JsonBundle;

public final class ImeInsetsController extends JsonBundle {
    public View view;
    public WindowInsetsController insetsController;

    @Override
    public void showIme() {
        if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Result is not used; only the input method state is queried
            imm.isActive();
        }
        // An assigned insetsController is preferred, then the view's controller; with neither, the
        // superclass handles showIme.
        WindowInsetsController targetController = (insetsController != null) ? insetsController :
            (view != null ? view.getWindowInsetsController() : null);

        if (targetController != null) targetController.show(WindowInsets.Type.ime());
        else super.showIme();
    }

    public ImeInsetsController(int type, Object value) {
        super(type, value);
    }
}
