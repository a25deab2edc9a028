/*
 * Runs FlutterInitializer.onCreate with an AppContext stub standing for a release build in the
 * main process. It then expects the Nacho engine to be ready. Opening "/history_page" must start
 * NachoFlutterActivity with that route in "_nacho_routerName".
 */
package com.didiglobal.biz_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.flutter.nacho.Nacho;
import com.didi.flutter.nacho.NachoFlutterActivity;
import com.didichuxing.driver.sdk.AppContext;
import com.didiglobal.driver.driver_bridge.BridgeHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's Flutter set-up: the engine starts and the app's pages open by route. */
@RunWith(RobolectricTestRunner.class)
public class FlutterInitializerTest {

    @After
    public void tearDown() {
        // Sets the static bridge back to null so nothing left by this test carries into the next.
        BridgeHolder.bridge = null;
    }

    @Test
    public void startsTheEngineAndOpensTheAppsPagesByRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // The stub answers only what the initializer asks here: the application, not a debug
        // build, and the main process.
        new FlutterInitializer().onCreate(new AppContext() {
            @Override
            public Application getApplication() {
                return app;
            }

            @Override
            public boolean isDebugBuild() {
                return false;
            }

            @Override
            public boolean isMainProcess() {
                return true;
            }
        });

        assertTrue(Nacho.get().isReady());
        // open returns true for a route it handled.
        assertTrue(Nacho.router().open(app, "/history_page"));
        // Robolectric records the started intent instead of launching the activity, so it can be
        // read here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NachoFlutterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/history_page", intent.getStringExtra("_nacho_routerName"));
    }
}
