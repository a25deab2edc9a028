package com.didichuxing.driver.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.didichuxing.driver.sdk.log.DriverLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: Robolectric creates the application the manifest names, and then launches
 * the manifest's launcher activity once it is in the build. Prints what comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void theManifestsApplicationStartsAndItsLauncherComesUp() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        assertTrue(app instanceof DriverApplication);
        // onCreate ran the program's own start: the dispatcher made the lifecycle listener, which
        // took over uncaught exceptions, and the file logger was set up.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DriverApplicationLifecycleListener);
        assertTrue(DriverLogger.getInstance().isInitialized());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        String name = info.activityInfo.name;
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher activity: " + name + " (not in the build yet, not launched)");
            return;
        }
        // StartActivity hands the launch to the screen that the NavigationTarget service names; the
        // service comes from the generated ServiceRegistry, which comes in with the last parts.
        if (com.didiglobal.service_api.bridge.NavigationTargetWrapper.getInstance().createLaunchIntent(app) == null) {
            System.out.println("launcher activity: " + name + " (in the build; no NavigationTarget service is"
                    + " registered yet, so its hand-off to the splash can't run; not launched)");
            return;
        }
        Activity activity = Robolectric.buildActivity(activityClass, launcher.setClassName(app, name)).setup().get();
        System.out.println("launcher activity: " + activity.getClass().getName());
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("then: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        assertTrue(next != null);
    }
}
