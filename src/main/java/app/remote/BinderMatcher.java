/*
 * Predicate that accepts a BinderHolder only when its binder is the very ConnectorHolder given at
 * construction.
 */
package app.remote;

import axui.web.ConnectorHolder;

import java.util.function.Predicate;

public final class BinderMatcher implements Predicate {
    public final ConnectorHolder binder;

    public BinderMatcher(ConnectorHolder remoteProcess) {
        this.binder = remoteProcess;
    }

    @Override
    public final boolean test(Object obj) {
        // Non-BinderHolder input throws ClassCastException here; the comparison below is by
        // reference, not equals.
        var binderHolder = (BinderHolder) obj;
        return binderHolder.binder == this.binder;
    }
}
