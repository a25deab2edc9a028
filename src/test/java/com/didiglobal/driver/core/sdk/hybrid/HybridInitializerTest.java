/*
 * Runs HybridInitializer.onCreate with an AppContext for a release build in the main process. It
 * then checks that FusionEngine holds a DriverWebConfig as its interceptor and maps the exported
 * name OrderModule to its class.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.driver.sdk.AppContext;
import com.didiglobal.driver.core.sdk.hybrid.module.OrderModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web container set up at the application's start: the driver's settings and bridge modules. */
@RunWith(RobolectricTestRunner.class)
public class HybridInitializerTest {

    @After
    public void tearDown() {
        // setConfig is static on FusionEngine, so each test replaces the config afterward and the
        // next test does not see this one's.
        FusionEngine.setConfig(new com.didi.onehybrid.b_2(null));
    }

    @Test
    public void pagesFindTheDriversBridgeModulesByNameUnderTheDriversSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The anonymous AppContext answers false for isDebugBuild and true for isMainProcess,
        // which is the case checked here.
        new HybridInitializer().onCreate(new AppContext() {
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

        assertTrue(FusionEngine.getInterceptor() instanceof DriverWebConfig);
        // Pages look modules up by their exported name, so this string must match the registration
        // exactly.
        assertEquals(OrderModule.class, FusionEngine.getExportModuleClass("OrderModule"));
    }
}
