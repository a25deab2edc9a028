package com.didichuxing.driver.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.view.InputPhoneFragmentV2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Toggles;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.driver.core.gsui.guide.PermissionGuideActivity;
import com.didiglobal.driver.core.gsui.main.SplashActivity;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.hook.HookManager;
import com.didiglobal.driver.gsui.more.settings.SettingsActivity;

import com.didichuxing.driver.sdk.log.DriverLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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

        click(terms, app.getString(R.string.Others_optimization_Agree_nQGV));

        assertFalse(terms.isShowing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void click(Dialog dialog, String text) {
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        buttons.removeIf(v -> !text.contentEquals(((TextView) v).getText()));
        buttons.get(0).performClick();
    }

    /**
     * A start on a device whose permissions are granted: the launcher, the splash (its terms agreed
     * when it asks), then what the app opens next.
     */
    public static Intent startWithPermissionsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT);
        Shadows.shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Robolectric.buildActivity(SplashActivity.class, launch(app)).setup();
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing()) {
            click(terms, app.getString(R.string.Others_optimization_Agree_nQGV));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** The sign-in SDK's host, with its phone page, as a signed-out driver's start opens it. */
    public static ActivityController<AbsLoginBaseActivity> phonePageOfASignedOutDriver() throws Exception {
        ImConfigPreferences.getInstance().setDriverTicket(null);
        return Robolectric.buildActivity(AbsLoginBaseActivity.class, startWithPermissionsGranted()).setup();
    }

    /** A signed-out driver who agrees to the terms gets the sign-in SDK's host with the phone page. */
    @Test
    public void aSignedOutDriverSeesThePhonePageAfterTheTerms() throws Exception {
        ImConfigPreferences.getInstance().setDriverTicket(null);
        Intent next = startWithPermissionsGranted();
        assertEquals(AbsLoginBaseActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(AbsLoginBaseActivity.class, next).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof InputPhoneFragmentV2);
    }

    /** With the Flutter sign-in toggle on, the app's page opener shows the Flutter sign-in page instead. */
    @Test
    public void withTheFlutterSignInToggleTheFlutterSignInPageComes() throws Exception {
        Toggles.set("global_driver_login_2_flutter", "{\"allow\":true}");
        ImConfigPreferences.getInstance().setDriverTicket(null);
        Intent next = startWithPermissionsGranted();
        assertEquals("/login_index", next.getStringExtra("route"));
    }

    /** Settings' log-out ends the driver's session, so the next start asks for the sign-in again. */
    @Test
    public void afterLoggingOutANewStartShowsTheSignInAgain() throws Exception {
        ImConfigPreferences.getInstance().setDriverTicket("ticket-3");
        ImConfigPreferences.getInstance().setDriverId("4096");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_log_out).performClick();
        click(ShadowDialog.getLatestDialog(), settings.getString(R.string.logout_submit));
        Shadows.shadowOf(settings.getApplication()).clearNextStartedActivities();

        Intent next = startWithPermissionsGranted();
        assertEquals(AbsLoginBaseActivity.class.getName(), next.getComponent().getClassName());
    }
}
