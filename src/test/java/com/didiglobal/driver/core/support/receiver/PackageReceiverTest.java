package com.didiglobal.driver.core.support.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didiglobal.driver.core.support.config.ImConfigPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An app installed beside this one, while the driver is signed in, has the app list sent again. */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {

    private static long appListTimestampAfter(String installedPackage) {
        Application app = RuntimeEnvironment.getApplication();
        ImConfigPreferences prefs = ImConfigPreferences.getInstance();
        prefs.setDriverTicket("ticket");
        prefs.setDriverId("42");
        prefs.setAppListTimestamp(123);
        prefs.flush();
        // The host, as Android 8 and later, gives implicit package broadcasts to no manifest
        // receiver: the broadcast names the manifest's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", installedPackage, null)).setClassName(app, PackageReceiver.class.getName()));
        ShadowLooper.idleMainLooper();
        prefs.flush(); // the store writes its queued edits together
        return prefs.getLong2("app_list_timestamp", -1);
    }

    @After
    public void signOut() {
        ImConfigPreferences.getInstance().setDriverTicket(null);
    }

    @Test
    public void anotherAppsInstallResetsTheAppListButTheAppsOwnUpdateDoesNot() {
        assertEquals(0, appListTimestampAfter("com.example.other"));
        assertEquals(123, appListTimestampAfter(RuntimeEnvironment.getApplication().getPackageName()));
    }
}
