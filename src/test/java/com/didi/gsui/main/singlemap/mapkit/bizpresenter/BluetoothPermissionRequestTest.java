/*
 * Makes two BluetoothPermissionRequests against the Robolectric application, one before and one
 * after granting BLUETOOTH_CONNECT, each with a listener that appends what it hears to a single
 * list.
 */
package com.didi.gsui.main.singlemap.mapkit.bizpresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.didiglobal.permission.annotation.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The map presenters' Bluetooth request (on a navigation event) goes through the permission
 * aspect: the listener hears only once the permission is had.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPermissionRequestTest {

    @Test
    public void listenerHearsOnceThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        // Without the permission, the request starts PermissionActivity and the listener stays
        // silent, so nothing is added.
        new BluetoothPermissionRequest(app, heard::add).request();
        assertTrue(heard.isEmpty());
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After the grant, a fresh request calls the listener with true; the list holding exactly
        // one true also proves that the first request never called back.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        new BluetoothPermissionRequest(app, heard::add).request();
        assertEquals(List.of(true), heard);
    }
}
