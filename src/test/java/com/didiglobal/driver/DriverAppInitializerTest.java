package com.didiglobal.driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.domainprocessor.DomainSpKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The driver module's location listener that its start attaches: the first status of the location
 * marks the domain check done (once, while the domain service is on) and takes the listener off.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverAppInitializerTest {

    @Test
    public void theFirstLocationStatusMarksTheDomainCheckOnlyWhileTheServiceIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences domain = app.getSharedPreferences(DomainSpKey.class.getName(), Context.MODE_PRIVATE);
        DriverAppInitializer.LocationListener listener = new DriverAppInitializer.LocationListener(app);

        listener.onStatusUpdate("gps", 1, "");
        ShadowLooper.idleMainLooper();
        assertFalse(domain.getBoolean("verify_compass", false));

        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit()
                .putString("global_domain_service", "{\"allow\":true}").commit();
        ApolloSdk.init(app);
        listener.onStatusUpdate("gps", 1, "");
        ShadowLooper.idleMainLooper();
        assertTrue(domain.getBoolean("verify_compass", false));
    }
}
