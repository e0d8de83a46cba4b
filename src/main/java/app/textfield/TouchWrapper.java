/*
 * holder is typed Object and starts null, so users must check and cast it.
 */
package app.textfield;

/**
 * Wraps the AutoCompleteHolder that a TouchExplorationListener updates.
 */
public final class TouchWrapper {
    public Object holder;
}
