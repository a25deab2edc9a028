/*
 * Starts and stops a recording on the manager's singleton and checks which presenter calls each
 * recording listener heard. A listener passed to startRecording and a callback added with
 * addCallback both hear the state changes. A start made while a recording is already active is
 * ignored.
 */
package com.didi.safetoolkit.business.triprecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The trip recording, driven through the recorder's state as the manager hears it. */
@RunWith(RobolectricTestRunner.class)
public class TripRecordingManagerTest {

    /**
     * Records each presenter call as a string, in call order.
     */
    private static final class Calls implements DefaultMapPresenter {
        final List<String> calls = new ArrayList<>();

        @Override public void onStart() { calls.add("start"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onError(int code) { calls.add("error " + code); }
    }

    @Test
    public void aTripIsRecordedOnceUntilStoppedAndItsListenersHearIt() {
        TripRecordingManager manager = TripRecordingManager.Companion.getInstance();
        Calls listener = new Calls();
        Calls callback = new Calls();
        manager.addCallback(callback);

        manager.startRecording("oid-1", listener);
        assertTrue(manager.isActive());
        Calls second = new Calls();
        manager.startRecording("oid-2", second);

        manager.stopRecording();
        assertFalse(manager.isActive());
        // The manager is shared, so the callback is removed before the test ends to keep it out of
        // other tests.
        manager.removeCallback(callback);

        // Starting is heard as resume and stopping as pause, and the presenter's start and stop
        // methods are never called.
        assertEquals(Arrays.asList("resume", "pause"), listener.calls);
        assertEquals(Arrays.asList("resume", "pause"), callback.calls);
        assertTrue(second.calls.isEmpty());
    }
}
