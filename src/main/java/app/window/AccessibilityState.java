package app.window;

import java.util.WeakHashMap;

public final class AccessibilityState {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
