/*
 * Drives the app's startup registry in two ways: through the content provider path that runs the
 * emoji initializer, and through discoverInitializers on metadata bundles. Each Recorded subclass
 * logs its create() call in the shared created list and returns its simple name, so tests can
 * check order, how many times each one ran and which results were cached. The registry singleton
 * and created are both static and are reset before every test. The emoji load finishes off the
 * calling thread, so startEmojiLoad polls the q_2 receiver rather than idling a looper.
 */
package com.elnerix.axcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.emoji.EmojiStartupInitializer;
import app.startup.InitializationProvider;
import app.startup.Initializer;
import app.startup.InitializerRegistry;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.activity.q_2;
import androidx.startup.StartupException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    static final List<String> created = new ArrayList<>();

    public abstract static class Recorded implements Initializer {
        @Override
        public Object create(Context context) {
            created.add(getClass().getSimpleName());
            return getClass().getSimpleName();
        }
    }

    public static class Base extends Recorded {
        @Override
        public List dependencies() {
            return List.of();
        }
    }

    public static class First extends Recorded {
        @Override
        public List dependencies() {
            return List.of(Base.class);
        }
    }

    /**
     * Second inherits First's dependency on Base, so two initializers need Base and it must still
     * be created only once.
     */
    public static class Second extends First {
    }

    /**
     * CycleA and CycleB each depend on the other, which gives the registry a two-step cycle to
     * detect.
     */
    public static class CycleA extends Recorded {
        @Override
        public List dependencies() {
            return List.of(CycleB.class);
        }
    }

    public static class CycleB extends Recorded {
        @Override
        public List dependencies() {
            return List.of(CycleA.class);
        }
    }

    @Before
    public void reset() {
        // The singleton is static, so nulling it keeps one test's initialized components out of
        // the next test.
        InitializerRegistry.instance = null;
        created.clear();
    }

    // Starts the app's startup chain as Android does and waits for the emoji load's outcome.
    static q_2 startEmojiLoad() throws InterruptedException {
        // Creating the provider starts the initializers the way app start does. After that, the
        // registry's map holds the emoji initializer's result, which is the q_2 receiver.
        Robolectric.setupContentProvider(InitializationProvider.class);
        q_2 listener = (q_2) InitializerRegistry.instance.initializedComponents.get(EmojiStartupInitializer.class);
        // Polls up to 500 times at 10 ms, about 5 s in all, until a result or a failure arrives.
        // On timeout both stay null, and the caller's assertions report it.
        for (int i = 0; i < 500 && listener.result == null && listener.failure == null; i++) Thread.sleep(10);
        return listener;
    }

    @Test
    public void startupProviderLoadsEmojiInBackground() throws Exception {
        q_2 listener = startEmojiLoad();
        // With no emoji font provider installed, the load fails with IllegalStateException, and
        // the emoji initializer is the only component registered.
        assertEquals(1, InitializerRegistry.instance.initializedComponents.size());
        assertNull(listener.result);
        assertTrue(listener.failure instanceof IllegalStateException);
    }

    @Test
    public void emojiLoadFindsInstalledProvider() throws Exception {
        // Registers a provider that answers the LOAD_EMOJI_FONT intent so the loader can find it.
        // The receiver's result is then this ProviderInfo.
        ResolveInfo font = new ResolveInfo();
        font.providerInfo = new ProviderInfo();
        font.providerInfo.packageName = "com.fonts";
        font.providerInfo.authority = "com.fonts.emoji";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), font);
        q_2 listener = startEmojiLoad();
        assertNull(listener.failure);
        assertEquals("com.fonts.emoji", ((ProviderInfo) listener.result).authority);
    }

    /**
     * Maps each class name to value, as manifest metadata does. The tests show that only entries
     * whose value is androidx.startup are treated as initializers.
     */
    static Bundle meta(String value, Class... classes) {
        Bundle bundle = new Bundle();
        for (Class clazz : classes) bundle.putString(clazz.getName(), value);
        return bundle;
    }

    @Test
    public void dependenciesFirstAndOnceOthersSkipped() {
        InitializerRegistry registry = InitializerRegistry.getInstance(RuntimeEnvironment.getApplication());
        // String has the right value but is not an Initializer, and CycleA has a different value.
        // Both are expected to be skipped, so CycleA's cycle is never reached here.
        Bundle bundle = meta("androidx.startup", First.class, Second.class, String.class);
        bundle.putAll(meta("other", CycleA.class));
        registry.discoverInitializers(bundle);
        // Base must come first because First and Second both depend on it. Bundle order does not
        // fix the order of First and Second, hence the sorted comparison.
        assertEquals("Base", created.get(0));
        assertEquals(List.of("Base", "First", "Second"), created.stream().sorted().toList());
        assertEquals(3, registry.initializedComponents.size());
        // Asking again for a component that is already initialized returns the cached create()
        // result without calling create, so created stays at 3.
        assertEquals("Second", registry.initializeComponent(Second.class, new java.util.HashSet()));
        assertEquals(3, created.size());
    }

    @Test
    public void cycleAndUnknownClassFail() {
        InitializerRegistry registry = InitializerRegistry.getInstance(RuntimeEnvironment.getApplication());
        try {
            registry.discoverInitializers(meta("androidx.startup", CycleA.class));
            throw new AssertionError("cycle not detected");
        } catch (StartupException e) {
            // The cycle error may be wrapped more than once, so the loop walks down to the
            // innermost cause.
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            assertTrue(cause.getMessage(), cause instanceof IllegalStateException && cause.getMessage().contains("Cycle detected"));
        }
        Bundle unknown = new Bundle();
        unknown.putString("app.NoSuchInitializer", "androidx.startup");
        try {
            new InitializerRegistry(RuntimeEnvironment.getApplication()).discoverInitializers(unknown);
            throw new AssertionError("unknown class accepted");
        } catch (StartupException e) {
            // A class name that cannot be loaded must surface as a StartupException whose direct
            // cause is ClassNotFoundException.
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
