/*
 * Tests the Bluetooth check that Flutter calls. The registrar's channels are registered on a
 * Flutter engine's Dart executor. The test then acts as Flutter, sending to the BluetoothUniNative
 * accessible channel and reading "result" from the map that comes back. The expected answers are
 * false with the adapter on but no permissions, true once the three Bluetooth permissions are
 * granted, and false again after the adapter is turned off.
 */
package com.didiglobal.biz_flutter.bluetooth;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.didiglobal.driver.core.app.base.RawActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** Flutter asks whether Bluetooth can be used: only with its permissions granted and the adapter on. */
@RunWith(RobolectricTestRunner.class)
public class FeatureUniRegistrarTest {

    public static class Host extends RawActivity {
    }

    @Test
    public void bluetoothIsAccessibleOnlyWithThePermissionsAndTheAdapterOn() {
        BinaryMessenger messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        new FeatureUniRegistrar().registerChannels(messenger);
        // An app activity is started before any question is sent.
        Robolectric.buildActivity(Host.class).setup();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // The adapter is on, but no permission is granted yet, so the answer is false.
        assertEquals(false, accessible(messenger));

        // All three Bluetooth permissions are granted. With the adapter still on, the answer
        // becomes true.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        assertEquals(true, accessible(messenger));

        // Turning the adapter off makes the answer false again, even with the permissions held.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(false, accessible(messenger));
    }

    /**
     * Sends an empty map with the standard codec and catches the reply in a one-slot array. The
     * reply is read right after send, so the test relies on the answer arriving before send
     * returns.
     */
    private static Object accessible(BinaryMessenger messenger) {
        Object[] reply = new Object[1];
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.BluetoothUniNative.accessible", new StandardMessageCodec())
                .send(new HashMap<String, Object>(), r -> reply[0] = r);
        // The reply is a map whose "result" is a Boolean. assertEquals compares it with the boxed
        // true or false.
        return ((Map<?, ?>) reply[0]).get("result");
    }
}
