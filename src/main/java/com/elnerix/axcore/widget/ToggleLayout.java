/*
 * LinearLayout that behaves as one of a set of sibling toggles. Its checked flag selects one of
 * two background resources read from XML attributes. refreshBackground applies that background and
 * walks all descendants, tinting ImageViews and recolouring TextViews. Clicking an unchecked
 * toggle takes the checked state from any checked sibling ToggleLayout; a click that finds no
 * checked sibling, or a click on a checked toggle, changes nothing.
 */
package com.elnerix.axcore.widget;

import axui.web.ToolbarAttrs;

import com.elnerix.axcore.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleLayout extends LinearLayout implements View.OnClickListener {
    public boolean checked = false;
    public final int checkedBackgroundRes;
    public final int uncheckedBackgroundRes;

    public ToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // The resource fields are still 0 here, so no background is set yet; only the child
        // colouring runs.
        refreshBackground();

        // Indices 0, 1 and 2 are positions in the ToolbarAttrs.attrs array: the unchecked
        // background, the checked background and the initial checked state. A missing resource
        // defaults to 0, which refreshBackground skips.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, ToolbarAttrs.attrs);
        checkedBackgroundRes = styledAttributes.getResourceId(1, 0);
        uncheckedBackgroundRes = styledAttributes.getResourceId(0, 0);
        checked = styledAttributes.getBoolean(2, false);
        styledAttributes.recycle();
        // This second call applies the attribute values now that they are loaded.
        refreshBackground();
    }

    // Tints image children and recolours text children, descending into nested groups.
    public final void updateChildrenChecked(View view, boolean isChecked) {
        // ImageView and TextView are tested before ViewGroup; leaf views of any other type are
        // left untouched.
        if (view instanceof ImageView) {
            var imageView = (ImageView) view;
            imageView.setColorFilter(isChecked
                    ? getContext().getColor(R.color.toggle_checked_icon)
                    : getContext().getColor(R.color.toggle_unchecked));
            Log.d("ToggleLayout1", "Child: " + view.getClass().getSimpleName() + ", isChecked: " + isChecked);
        } else if (view instanceof TextView) {
            var textView = (TextView) view;
            textView.setTextColor(isChecked
                    ? getContext().getColor(R.color.toggle_checked_text)
                    : getContext().getColor(R.color.toggle_unchecked));
            Log.d("ToggleLayout2", "Child: " + view.getClass().getSimpleName() + ", isChecked: " + isChecked);
        } else if (view instanceof ViewGroup) {
            var viewGroup = (ViewGroup) view;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                updateChildrenChecked(viewGroup.getChildAt(i), isChecked);
            }
        }
    }

    public final void refreshBackground() {
        if (checked) {
            // A resource id of 0 leaves the current background as it was.
            if (checkedBackgroundRes != 0) setBackgroundResource(checkedBackgroundRes);
        } else {
            if (uncheckedBackgroundRes != 0) setBackgroundResource(uncheckedBackgroundRes);
        }

        // Only direct children are visited here; updateChildrenChecked recurses into nested
        // groups.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            updateChildrenChecked(getChildAt(i), checked);
        }
    }

    // Takes over the checked state from a checked sibling ToggleLayout, if there is one.
    @Override
    public final void onClick(View v) {
        if (!checked) {
            // The cast throws ClassCastException if the parent is not a ViewGroup.
            var parent = (ViewGroup) getParent();
            if (parent != null) {
                for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                    var otherChild = parent.getChildAt(i);
                    if ((otherChild instanceof ToggleLayout) && otherChild != this) {
                        var otherToggleLayout = (ToggleLayout) otherChild;
                        // Example: siblings A (checked), B and C; clicking B clears A and checks
                        // B. The loop keeps going afterwards, so every checked sibling is cleared.
                        if (otherToggleLayout.checked) {
                            otherToggleLayout.checked = false;
                            otherToggleLayout.refreshBackground();
                            checked = true;
                            refreshBackground();
                        }
                    }
                }
            }
        }
    }
}
