/*
 * Calls three providers directly: the face verifier's openCert, the floating window switch and the
 * broad order push service. Failures go to a listener that collects codes in call order. The
 * switch is set through FloatingManager and read back by a new FloatWindowCallbackImpl. The push
 * page is checked through the shadow application's started activities, under a faked process
 * importance.
 */
package com.didiglobal.driver.gsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.didiglobal.driver.gsui.d.a.orderflow.BroadOrderServiceImpl;
import com.didiglobal.driver.gsui.floating.FloatWindowCallbackImpl;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.driver.gsui.paysecure.PaySecureCertType;
import com.didiglobal.driver.gsui.paysecure.PaySecureFaceVerifier;
import com.didiglobal.pay.paysecure.PaySecureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Providers that the generated ServiceRegistry lists: the pay password's face check step, the
 * floating window's switch, the broad order push's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistryProvidersTest {

    @Test
    public void theCertStepTakesOnlyTheFaceCheck() {
        List<String> failures = new ArrayList<>();
        // Only onFailure records anything, so the list holds the failure codes in the order the
        // calls produced them.
        PaySecureListener listener = new PaySecureListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(String code, String message) {
                failures.add(code);
            }

            @Override
            public void onSuccess(String token) {
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaySecureFaceVerifier verifier = new PaySecureFaceVerifier();
        // A PASSWORD cert type must be refused as an unsupported check type. FACE_REC_VERIFY with
        // params that are not JSON must be refused as illegal params. Both failures must have
        // arrived by the time each openCert returns.
        verifier.openCert(activity, PaySecureCertType.PASSWORD.name(), "{}", 0, "oid-1", listener);
        verifier.openCert(activity, PaySecureCertType.FACE_REC_VERIFY.name(), "not json", 0, "oid-1", listener);
        assertEquals("gatekeeper_check_type_not_unsupported", failures.get(0));
        assertEquals("gatekeeper_user_verification_params_illegal", failures.get(1));
    }

    @Test
    public void floatingSwitchIsKeptInTheSettings() {
        // Before each read by a fresh callback, the switch is written and loadSettings is run,
        // first for false and then for true. The result must follow the setting both ways.
        FloatingManager.getInstance().setFloatingEnabled(false);
        FloatingManager.getInstance().loadSettings();
        assertFalse(new FloatWindowCallbackImpl().isFileEnabled());
        FloatingManager.getInstance().setFloatingEnabled(true);
        FloatingManager.getInstance().loadSettings();
        assertTrue(new FloatWindowCallbackImpl().isFileEnabled());
    }

    @Test
    public void broadOrderPushOpensItsPageOnlyInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("report_oid", "oid-2");

        // In the foreground, the push must start the new broad order page with the same report_oid
        // and with params_new_order set to true.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new BroadOrderServiceImpl().onCreate(push);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("didi.intent.action.newbroad.order", started.getAction());
        assertEquals("oid-2", started.getStringExtra("report_oid"));
        assertTrue(started.getBooleanExtra("params_new_order", false));

        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // The second call gets its own copy of the bundle. In the background, no activity may
        // start.
        new BroadOrderServiceImpl().onCreate(new Bundle(push));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Replaces the shadow ActivityManager's process list with a single entry for this process id
     * and package name, carrying the given importance. This is what a check through
     * getRunningAppProcesses then sees.
     */
    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }
}
