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
 * The program's start: Robolectric creates the application the manifest names (which registers the
 * app's services), and then launches the manifest's launcher activity. Prints what comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void theManifestsApplicationStartsAndItsLauncherComesUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        assertTrue(app instanceof DriverApplication);
        // onCreate ran the program's own start: the dispatcher made the lifecycle listener, which
        // took over uncaught exceptions, and the file logger was set up.
        assertTrue(com.zaldanix.safemodesdk.crash.CrashHandler.defaultHandler instanceof DriverApplicationLifecycleListener);
        assertTrue(DriverLogger.getInstance().isInitialized());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        String name = info.activityInfo.name;
        // StartActivity hands the launch to the screen that the registry's NavigationTarget service names.
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher.setClassName(app, name)).setup().get();
        System.out.println("launcher activity: " + activity.getClass().getName());
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("then: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        assertTrue(next != null);
    }
}
