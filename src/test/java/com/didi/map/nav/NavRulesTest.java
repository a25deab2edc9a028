/*
 * Checks two rules on a Robolectric application. For day and night, with the app's night mode on,
 * a map scheme of 1 is expected to give day, 2 to give night, and 0 to follow the app. For the app
 * list, the full list is expected to be longer than the efficient one. Every entry of the
 * efficient list is expected to be installed, and its first entry a BuiltInNavItem. In the full
 * list, every installed entry is expected to come before any missing one. A remembered package is
 * expected to be found only after it is saved.
 */
package com.didi.map.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.didi.map.nav.apps.NavAppSelector;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.navitem.BuiltInNavItem;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.impl.ActivitySettings;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didichuxing.nightmode.sdk.NightModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules that the navigation screens rest on: the day/night choice and the navigation app list. */
@RunWith(RobolectricTestRunner.class)
public class NavRulesTest {

    @Test
    public void theMapSchemeForcesDayOrNightElseFollowsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new ActivitySettings(app);
        // The app is set to night first, so the schemes can be seen to override it, since 1 must
        // give day even while the app is at night.
        NightModeManager.getInstance(app).setNightMode(true);

        settings.setDayNightMode(1);
        assertFalse(NightModeChecker.isNightMode(app));
        settings.setDayNightMode(2);
        assertTrue(NightModeChecker.isNightMode(app));
        // Scheme 0 follows the app, which is still at night here, and turning the app to day then
        // makes the check false.
        settings.setDayNightMode(0);
        assertTrue(NightModeChecker.isNightMode(app));
        NightModeManager.getInstance(app).setNightMode(false);
        assertFalse(NightModeChecker.isNightMode(app));
    }

    @Test
    public void installedAppsComeFirstAndTheRememberedOneIsFound() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        // Installing one package through the shadow package manager mixes installed and missing
        // entries in the full list, which the size check and the order check rely on.
        shadowOf(app.getPackageManager()).installPackage(waze);

        List<BaseNavItem> all = NavAppSelector.loadNavItems(app, false);
        List<BaseNavItem> efficient = NavAppSelector.loadNavItems(app, true);
        assertTrue(all.size() > efficient.size());
        for (BaseNavItem item : efficient) {
            assertTrue(item.isInstalled());
        }
        // seenMissing turns on at the first missing entry, and any installed entry after that
        // fails the test, so all installed entries must come first.
        boolean seenMissing = false;
        for (BaseNavItem item : all) {
            if (!item.isInstalled()) {
                seenMissing = true;
            } else {
                assertFalse("an installed app after a missing one", seenMissing);
            }
        }
        // The efficient list's first entry is expected to be the built-in navigation.
        assertTrue(efficient.get(0) instanceof BuiltInNavItem);

        AppSettings settings = new ActivitySettings(app);
        // No package has been saved yet, so no item is expected.
        assertNull(NavAppSelector.findSelectedItem(all, settings));
        // Saving the package makes findSelectedItem return its entry, and getNavPackageName is
        // expected to report the same package.
        settings.setSelectedNavPkg("com.waze");
        assertEquals("com.waze", NavAppSelector.findSelectedItem(all, settings).getPkgName());
        assertEquals("com.waze", settings.getNavPackageName());
    }
}
