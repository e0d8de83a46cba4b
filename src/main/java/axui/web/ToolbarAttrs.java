/*
 * A TypedArray read with these attrs is indexed by position, so reordering the array changes which
 * value each index returns.
 */
package axui.web;

import com.elnerix.axcore.R;

/**
 * ToggleLayout's attributes: 0 unchecked background, 1 checked background, 2 initial checked state.
 */
public final class ToolbarAttrs {
    public static final int[] attrs = {R.attr.uncheckedBackground, R.attr.checkedBackground, R.attr.checked};
}
