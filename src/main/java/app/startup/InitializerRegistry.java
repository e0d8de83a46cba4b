/*
 * Lazily created registry that finds Initializer classes listed in a metadata Bundle and creates
 * each one once, after its dependencies. discoverInitializers keeps the bundle keys whose value
 * equals the androidx_startup string, records them in discoveredClasses, then passes each to
 * initializeComponent. initializeComponent builds the class through its no-arg constructor,
 * initializes its dependencies depth-first, calls create with the application context and caches
 * the result in initializedComponents. One shared initializing set tracks the chain in progress so
 * that cycles can be detected.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import com.elnerix.axcore.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class InitializerRegistry {
    public final HashSet discoveredClasses;
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    public static volatile InitializerRegistry instance = null;
    public final HashMap initializedComponents;
    public final Context appContext;
    public static final Object lock = new Object();

    public InitializerRegistry(Context context) {
        // Holds the application context rather than the passed one, so the singleton does not
        // retain a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public static InitializerRegistry getInstance(Context context) {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two racing threads from both constructing it. The context is
        // ignored on every call after the first.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InitializerRegistry(context);
                }
            }
        }
        return instance;
    }

    // Collects the Initializer classes whose metadata value matches the marker string, then initializes them.
    public final void discoverInitializers(Bundle bundle) {
        var meta = this.appContext.getString(R.string.androidx_startup);
        // A null bundle leaves the registry empty and initializes nothing.
        if (bundle != null) {
            try {
                // One set is shared by every top-level call below; each successful create removes
                // its class again, so the set is back to empty after a complete chain.
                var initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    if (meta.equals(bundle.getString(key, null))) {
                        // Keys are class names. An unknown name aborts discovery wrapped in
                        // StartupException, while classes that are not Initializers are skipped.
                        Class<?> candidate = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(candidate)) {
                            this.discoveredClasses.add(candidate);
                        }
                    }
                }
                for (Class clazz : (HashSet<Class>) this.discoveredClasses) {
                    initializeComponent(clazz, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Example: if A lists B as a dependency, A is added to initializing, then B is added, created,
     * removed and cached, and only then is A created and cached. If B also listed A, B's
     * dependency loop would find A still in initializing and throw.
     */
    public final synchronized Object initializeComponent(Class clazz, HashSet initializing) {
        Object result;
        if (Trace.isEnabled()) {
            Trace.beginSection(clazz.getSimpleName());
        }
        try {
            if (initializing.contains(clazz)) {
                throw new IllegalStateException("Cannot initialize " + clazz.getName() + ". Cycle detected.");
            }
            // Repeat requests return the cached result instead of constructing the class again.
            if (!this.initializedComponents.containsKey(clazz)) {
                initializing.add(clazz);
                try {
                    var initializer = (Initializer) clazz.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependencyClass : (List<Class>) dependencies) {
                            if (!this.initializedComponents.containsKey(dependencyClass)) {
                                initializeComponent(dependencyClass, initializing);
                            }
                        }
                    }
                    result = initializer.create(this.appContext);
                    // The class leaves the chain only after create succeeds; on failure the
                    // exception propagates instead.
                    initializing.remove(clazz);
                    this.initializedComponents.put(clazz, result);
                } catch (Throwable th) {
                    // Any failure, including a cycle found deeper in the chain, surfaces wrapped
                    // in StartupException.
                    throw new StartupException(th);
                }
            } else {
                result = this.initializedComponents.get(clazz);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
