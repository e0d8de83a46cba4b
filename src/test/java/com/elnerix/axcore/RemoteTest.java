/*
 * Checks that a binder's arrival and death reach registered listeners through the main looper, and
 * that a RemoteProcess leaves the shared process list when its server dies. Each test starts with
 * holder as the only listener. PrivilegedServer.stop() runs its death recipients at once, so only
 * work posted to the main looper needs the looper idled.
 */
package com.elnerix.axcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.remote.RemoteProcess;
import app.remote.RemoteServiceHelper;

import axui.web.ConnectorHolder;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privileged.PrivilegedServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    final PrivilegedServer server = new PrivilegedServer();
    final ConnectorHolder holder = new ConnectorHolder(new AxcoreConnector());

    @Before
    public void reset() {
        // The listener list is static and outlives each test, so it is cleared first to keep
        // listeners added by earlier tests from being notified.
        RemoteServiceHelper.listeners.clear();
        // Notifications go through this main-looper handler, which is why stateAfter idles that
        // looper before reading the state.
        RemoteServiceHelper.addListener(holder, new Handler(Looper.getMainLooper()));
    }

    // -1 marks a state that no listener has brought up to date.
    static int stateAfter(Runnable event) {
        AxcoreConnector.state = -1;
        event.run();
        shadowOf(Looper.getMainLooper()).idle();
        return AxcoreConnector.state;
    }

    @Test
    public void serverArrivalAndDeathNotifyListeners() {
        // When a live server arrives, the state is expected to become 1; when it dies, the state
        // becomes 0 and the helper drops its binder.
        assertEquals(1, stateAfter(() -> RemoteServiceHelper.updateBinder(server, "com.elnerix.axcore")));
        assertEquals(0, stateAfter(server::stop));
        assertNull(RemoteServiceHelper.binder);
    }

    @Test
    public void removedListenerIsNotNotified() {
        // A new holder that wraps the same connector must not remove the registered one, so the
        // list still holds one entry.
        RemoteServiceHelper.removeListener(new ConnectorHolder(holder.connector));
        assertEquals(1, RemoteServiceHelper.listeners.size());
        RemoteServiceHelper.removeListener(holder);
        // With the list empty, no listener runs, and the state keeps the -1 that stateAfter set.
        assertEquals(-1, stateAfter(() -> RemoteServiceHelper.updateBinder(server, "com.elnerix.axcore")));
    }

    @Test
    public void remoteProcessDroppedOnDeath() {
        // Building the process is expected to add it to the static list and link it to the
        // server's death with no further call.
        RemoteProcess process = new RemoteProcess(server);
        assertTrue(RemoteProcess.processes.contains(process));
        server.stop();
        assertFalse(RemoteProcess.processes.contains(process));
        assertNull(process.binder);
    }
}
