/*
 * Two mutable view references that stay null until the code building the field assigns them.
 */
package app.textfield;

import android.view.View;

/**
 * A text field and its end icon.
 */
public final class AutoCompleteHolder {
    public View textView;
    public View view;
}
