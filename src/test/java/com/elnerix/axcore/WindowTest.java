/*
 * Exercises the app's window helpers: switching light status and navigation bars through
 * InsetsControllerHelper's delegate and through LegacyInsetsController, showing the soft keyboard,
 * a touch exploration listener that hides an end icon from accessibility, and ToggleLayout's
 * checked state moving between siblings. A recorder proxy logs controller calls in calls and keeps
 * its appearance bits in appearance. JUnit builds a new instance for every test, so the activity,
 * calls and appearance all start fresh each time.
 */
package com.elnerix.axcore;

import static android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.access.TouchExplorationListener;
import app.common.JsonBundle;
import app.common.WindowInsetsBase;
import app.textfield.AutoCompleteHolder;
import app.textfield.TouchWrapper;
import app.window.InsetsControllerHelper;
import app.window.LegacyInsetsController;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerix.axcore.widget.ToggleLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowTest {
    /**
     * A fully set-up Activity is built for each instance, so window flags and decor visibility
     * start clean in every test.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Window window = activity.getWindow();
    final View decor = window.getDecorView();

    /**
     * Reads the soft input visibility that Robolectric records on the InputMethodManager shadow.
     */
    boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    final List<String> calls = new ArrayList<>();
    /**
     * Starts with the light status bar bit set, so a test can see setLightStatusBars(false) clear
     * it.
     */
    final int[] appearance = {APPEARANCE_LIGHT_STATUS_BARS};

    // A WindowInsetsController that records its calls and keeps its appearance bits.
    WindowInsetsController recorder() {
        return (WindowInsetsController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WindowInsetsController.class}, (proxy, method, args) -> {
                    // Logs the method name followed by its first argument, so show(ime type) is
                    // logged as "show" plus that type. A call with no arguments logs only the
                    // name.
                    calls.add(method.getName() + (args == null ? "" : args[0]));
                    if (method.getName().equals("setSystemBarsAppearance")) {
                        // Follows setSystemBarsAppearance(appearance, mask): the mask bits are
                        // cleared, then the appearance bits are set. Starting from
                        // LIGHT_STATUS_BARS, the call (LIGHT_NAVIGATION_BARS,
                        // LIGHT_NAVIGATION_BARS) gives both bits, and then (0, LIGHT_STATUS_BARS)
                        // leaves only the navigation bit.
                        appearance[0] = appearance[0] & ~(int) args[1] | (int) args[0];
                    }
                    // Every other method returns null, which fits the void controller methods
                    // these tests reach.
                    return method.getName().equals("getSystemBarsAppearance") ? appearance[0] : null;
                });
    }

    @Test
    public void modernControllerWithWindow() {
        WindowInsetsController viewController = recorder();
        // This view's own controller is the recorder, kept apart from the window's controller so
        // each assertion can tell which one a call went to.
        View view = new View(activity) {
            @Override
            public WindowInsetsController getWindowInsetsController() {
                return viewController;
            }
        };
        // When given a window, the delegate is expected to set the appearance on the window's
        // controller and keep decor's legacy SYSTEM_UI flags in step.
        WindowInsetsBase bars = new InsetsControllerHelper(window, view).delegate;
        WindowInsetsController controller = window.getInsetsController();
        bars.setLightStatusBars(true);
        bars.setLightNavigationBars(true);
        // Each setter changes only its own bit: with both on, the appearance bits and the legacy
        // flags are each the OR of the two.
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS | APPEARANCE_LIGHT_NAVIGATION_BARS, controller.getSystemBarsAppearance());
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.getSystemUiVisibility());
        bars.setLightStatusBars(false);
        assertEquals(APPEARANCE_LIGHT_NAVIGATION_BARS, controller.getSystemBarsAppearance());
        assertEquals(SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.getSystemUiVisibility());
        bars.setLightNavigationBars(false);
        assertEquals(0, controller.getSystemBarsAppearance());
        assertEquals(0, decor.getSystemUiVisibility());
        // The keyboard goes through the view's own controller.
        assertEquals(List.of(), calls);
        bars.showIme();
        assertEquals(List.of("show" + WindowInsets.Type.ime()), calls);
    }

    @Test
    public void modernControllerAlone() {
        // Built from a controller alone, the delegate has no window. The recorder then receives
        // the appearance calls, and decor's flags stay at 0.
        WindowInsetsBase bars = new InsetsControllerHelper(recorder()).delegate;
        bars.setLightNavigationBars(true);
        bars.setLightStatusBars(false);
        assertEquals(APPEARANCE_LIGHT_NAVIGATION_BARS, appearance[0]);
        // Drops the setter calls so that the next assertion sees only what showIme sends.
        calls.clear();
        bars.showIme();
        // With no view, showIme is expected to make two show calls on the controller: first with
        // the IME type, then with 0.
        assertEquals(List.of("show" + WindowInsets.Type.ime(), "show0"), calls);
        assertEquals(0, decor.getSystemUiVisibility());
    }

    @Test
    public void legacyControllerUsesFlags() {
        // Both bars start translucent so the test can see setLightStatusBars clear
        // FLAG_TRANSLUCENT_STATUS and add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Navigation stays
        // translucent until its own setter runs.
        window.addFlags(FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION);
        EditText field = new EditText(activity);
        // The field is placed in the window so it can take focus when the keyboard is shown.
        activity.setContentView(field);
        // Below API 30 the keyboard fallback holds the view itself (JsonBundle(View)).
        LegacyInsetsController bars = new LegacyInsetsController(window, new JsonBundle(0, new JsonBundle(0, field)));
        bars.setLightStatusBars(true);
        assertEquals(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | FLAG_TRANSLUCENT_NAVIGATION,
                window.getAttributes().flags & (FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION));
        bars.setLightNavigationBars(true);
        assertEquals(0, window.getAttributes().flags & FLAG_TRANSLUCENT_NAVIGATION);
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.getSystemUiVisibility());
        bars.setLightNavigationBars(false);
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        bars.setLightStatusBars(false);
        assertEquals(0, decor.getSystemUiVisibility());
        // The keyboard is reported visible only after showIme, and the field given to the
        // controller gains focus.
        assertFalse(keyboardShown());
        bars.showIme();
        assertTrue(keyboardShown());
        assertTrue(field.hasFocus());
    }

    @Test
    public void touchExplorationHidesEndIcon() {
        AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AutoCompleteHolder holder = new AutoCompleteHolder();
        holder.textView = new EditText(activity);
        holder.view = new ImageView(activity);
        TouchWrapper wrapper = new TouchWrapper();
        wrapper.holder = holder;
        manager.addTouchExplorationStateChangeListener(new TouchExplorationListener(wrapper));
        // Turning exploration on while the text view has no window marks the end icon as not
        // important for accessibility, and turning it off sets it back to YES.
        shadowOf(manager).setTouchExplorationEnabled(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO, holder.view.getImportantForAccessibility());
        shadowOf(manager).setTouchExplorationEnabled(false);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.view.getImportantForAccessibility());
        // Attached to a window, or no text view: nothing changes.
        activity.setContentView(holder.textView);
        shadowOf(manager).setTouchExplorationEnabled(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.view.getImportantForAccessibility());
        holder.textView = null;
        // Toggling off and then on fires the listener again, now with no text view, and the icon
        // keeps YES.
        shadowOf(manager).setTouchExplorationEnabled(false);
        shadowOf(manager).setTouchExplorationEnabled(true);
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, holder.view.getImportantForAccessibility());
    }

    ToggleLayout toggle(LinearLayout parent, boolean checked) {
        // Built from an attribute set so ToggleLayout reads its two background colours and its
        // starting checked state as inflation would. The icon is child 0, and the text sits one
        // level down inside child 1, which is the layout assertColours reads.
        ToggleLayout toggle = new ToggleLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uncheckedBackground, "@color/toggle_unchecked")
                .addAttribute(R.attr.checkedBackground, "@color/toggle_checked_icon")
                .addAttribute(R.attr.checked, String.valueOf(checked)).build());
        toggle.addView(new ImageView(activity));
        LinearLayout nested = new LinearLayout(activity);
        nested.addView(new TextView(activity));
        toggle.addView(nested);
        parent.addView(toggle);
        return toggle;
    }

    // Background colour, icon tint and nested text colour of a toggle.
    void assertColours(ToggleLayout toggle, int background, int icon, int text) {
        // The icon tint is expected as an SRC_ATOP colour filter. The text colour is read from the
        // nested TextView, so colouring must reach below the toggle's direct children.
        assertEquals(activity.getColor(background), ((ColorDrawable) toggle.getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(activity.getColor(icon), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) toggle.getChildAt(0)).getColorFilter());
        assertEquals(activity.getColor(text), ((TextView) ((LinearLayout) toggle.getChildAt(1)).getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void toggleMovesCheckedStateFromSibling() {
        LinearLayout group = new LinearLayout(activity);
        ToggleLayout first = toggle(group, true);
        ToggleLayout second = toggle(group, false);
        // Clicking the unchecked toggle takes the checked state from its checked sibling. The
        // clicked one gets the checked_icon background and tint with checked_text text, and the
        // other goes to toggle_unchecked for all three.
        second.performClick();
        assertTrue(second.checked);
        assertFalse(first.checked);
        assertColours(second, R.color.toggle_checked_icon, R.color.toggle_checked_icon, R.color.toggle_checked_text);
        assertColours(first, R.color.toggle_unchecked, R.color.toggle_unchecked, R.color.toggle_unchecked);
        // A click on a toggle that is already checked leaves it checked.
        second.performClick();
        assertTrue(second.checked);
        // With no checked sibling a click changes nothing.
        ToggleLayout alone = toggle(new LinearLayout(activity), false);
        alone.performClick();
        assertFalse(alone.checked);
        // The background also keeps the unchecked colour, so nothing was repainted.
        assertEquals(activity.getColor(R.color.toggle_unchecked), ((ColorDrawable) alone.getBackground()).getColor());
    }
}
