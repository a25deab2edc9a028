package com.didichuxing.driver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.gsui.guide.PermissionGuideActivity;
import com.didiglobal.driver.core.gsui.main.SplashActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.hook.HookManager;

import com.didichuxing.driver.sdk.log.DriverLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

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
        // The registry's application delegates ran: the app's (AppInitializer) put its crash
        // interceptors in front of the crash handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof HookManager);
        // and ran to its end, which marks this launch as a cold one.
        assertTrue(MmkvHelper.getBoolean("app_visit_info", "app_visit_is_cold", false));

        Intent next = launch(app);
        System.out.println("then: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    /** The launcher's hand-off: the intent that it starts next. */
    private static Intent launch(Application app) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        String name = info.activityInfo.name;
        // StartActivity hands the launch to the screen that the registry's NavigationTarget service names.
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher.setClassName(app, name)).setup().get();
        System.out.println("launcher activity: " + activity.getClass().getName());
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The cold start goes on in the splash: its first task asks for the legal terms; once they are
     * agreed, its next task opens the permission guide.
     */
    @Test
    public void theSplashAsksForTheTermsAndThenOpensThePermissionGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImConfigPreferences.getInstance().setDriverTicket(null); // no driver is signed in

        Intent splashIntent = launch(app);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // the terms come in DialogDriver's dialog, DriverDialog2, with its buttons
        assertEquals("com.didiglobal.driver.core.ui.dialog.common.DriverDialog2", terms.getClass().getName());

        String agree = app.getString(R.string.Others_optimization_Agree_nQGV);
        ArrayList<View> buttons = new ArrayList<>();
        terms.getWindow().getDecorView().findViewsWithText(buttons, agree, View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !agree.contentEquals(((TextView) v).getText()));
        buttons.get(0).performClick();

        assertFalse(terms.isShowing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
