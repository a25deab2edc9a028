/*
 * Checks PermissionActivity.requestPermission with request code 7. For a permission not yet held,
 * it must start PermissionActivity. A denied result delivered to that screen must reach the
 * listener as "denied 7" and finish the screen. For a permission already granted, the listener
 * must hear "granted" at once and no screen must start.
 */
package com.didiglobal.permission.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.didiglobal.permission.annotation.core.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission screen as the permission aspect asks it: granted permissions go straight on,
 * others are asked for and the caller hears the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Each listener callback in order, with request codes; a new test instance per test keeps it
     * empty.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Turns each callback into a string so the assertions can check both which one ran and its
     * request code.
     */
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted() {
            heard.add("granted");
        }

        @Override
        public void onDenied(int requestCode) {
            heard.add("denied " + requestCode);
        }

        @Override
        public void onRationale(int requestCode) {
            heard.add("rationale " + requestCode);
        }
    };

    @Test
    public void aRefusedPermissionIsAskedForAndTheCallerHearsTheRefusal() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionActivity.requestPermission(host, new String[]{Manifest.permission.CAMERA}, 7, listener);

        // Without a grant for CAMERA the request is expected to start PermissionActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // The result is delivered to the screen directly, standing for the system prompt's answer,
        // with the same code 7.
        screen.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied 7", heard.get(0));
        // After passing the refusal on, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void grantedPermissionsGoStraightOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // CAMERA is granted before the request, so no asking should be needed.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionActivity.requestPermission(host, new String[]{Manifest.permission.CAMERA}, 7, listener);

        assertEquals("granted", heard.get(0));
        // The granted answer came synchronously, and no screen was started for it.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
