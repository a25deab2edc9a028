/*
 * setUp starts Nacho, initialises the fintech services, opens the wallet home route, and checks
 * that the intent this starts targets WalletFlutterActivity. It then builds that activity from the
 * intent and opens a MethodChannel on the engine's Dart executor, so call() can invoke the
 * platform side as Dart would and return the FlutterResult that caught the answer. Tests swap the
 * DRouter services that the plug-in looks up, and tearDown re-registers them so that one test's
 * swap does not reach the next. The AuthLauncher and ShareHelper stubs capture or fire callbacks,
 * letting the test choose when a dialog closes or a share ends.
 */
package com.wallet.flutter.wallet_flutter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.didi.drouter.api.DRouter;
import com.didi.flutter.nacho.Nacho;
import com.didi.flutter.nacho.WalletFlutterActivity;
import com.didi.global.fintech.service.FintechServiceInitializer;
import com.didi.global.wallet.service.callback.VoidCallback;
import com.didi.global.wallet.service.function.ActivityLauncher2;
import com.didi.global.wallet.service.function.ClientInfoProvider;
import com.didi.global.wallet.service.function.FileShareHelper;
import com.didi.payment.commonsdk.provider.ShareProviderF;
import com.didi.global.wallet.service.function.LoginNavigator;
import com.didi.payment.ut.PageNameMgr;
import com.wallet.flutter.wallet_flutter.FlutterResult;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * The wallet's Flutter screen as the app opens it (the wallet home route), with the wallet's
 * function plug-in answering Dart on it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {

    private Application app;
    private MethodChannel dart;
    private ActivityController<WalletFlutterActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Nacho.with(app).launchMode(Nacho.LaunchMode.Requirement).start();
        FintechServiceInitializer.init();
        Nacho.router().open(app, "/wallet_home_page");
        // Under Robolectric the route only records the started intent, so the activity is built by
        // hand from it on the next line.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletFlutterActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through create, start and resume.
        screen = Robolectric.buildActivity(WalletFlutterActivity.class, started).setup();
        // The channel name has to match the one the wallet plug-in listens on, or every call goes
        // unanswered.
        dart = new MethodChannel(Nacho.get().getEngine().getDartExecutor(), "wallet_flutter");
    }

    @After
    public void tearDown() {
        // Puts back the defaults: no client info or login provider, ShareProviderF as the share
        // helper, and no launcher.
        DRouter.registerService(ClientInfoProvider.class, "", null);
        DRouter.registerService(LoginNavigator.class, "", null);
        DRouter.registerService(FileShareHelper.class, "flutter", ShareProviderF.class);
        DRouter.registerService(ActivityLauncher2.class, "flutter", null);
    }

    @Test
    public void theAppsShareHelperOpensTheShareSheet() {
        call("share", "{\"title\":\"Receipt\",\"url\":\"https://pay.example/r/1\"}");

        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Wallet\nhttps://pay.example/r/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // The default -1 tells a missing extra apart from a status of 0.
        assertEquals(0, shadowOf(screen.get()).getResultIntent().getIntExtra("shareStatusKey", -1));
    }

    @Test
    public void theAppsCountryListReachesDart() {
        // The country list is read from the map under the country_list key.
        java.util.List<?> countries = (java.util.List<?>) ((Map<?, ?>) call("getCountryList", null).value).get("country_list");
        // country_id has to arrive as a Double: an Integer 36 would not equal 36.0, and the map
        // comparison would fail.
        assertTrue(countries.contains(Map.of("area", "Australia", "calling_code", "+61", "format", "000 000 000", "country_id", 36.0)));
    }

    @Test
    public void walletScreenAnswersDartWithTheAppsServices() {
        // With no ClientInfoProvider registered, the answer is -1.
        assertEquals(-1, call("getClientId", null).value);
        DRouter.registerService(ClientInfoProvider.class, "", (ClientInfoProvider) () -> 42);
        assertEquals(42, call("getClientId", null).value);

        Context[] loginFrom = new Context[1];
        DRouter.registerService(LoginNavigator.class, "", (LoginNavigator) context -> loginFrom[0] = context);
        // The login navigator is called with the screen activity as its context, and Dart is
        // answered exactly once.
        assertEquals(1, call("login", null).answers);
        assertSame(screen.get(), loginFrom[0]);

        // A method name the plug-in does not know is answered with notImplemented, not with an
        // error.
        assertTrue(call("noSuchFunction", null).notImplemented);
    }

    @Test
    public void pageNameThatDartSetsIsTheWalletScreensAgainWhenItComesBack() {
        assertEquals(1, call("updatePageName", java.util.Collections.singletonMap("pub_page", "wallet_home")).answers);
        assertEquals("wallet_home", PageNameMgr.getPubPage());

        PageNameMgr.updateCurPageName("order_list");
        // Pausing and resuming the screen puts wallet_home back as the current page, and the page
        // set in between becomes the page it came from.
        screen.pause().resume();
        assertEquals("wallet_home", PageNameMgr.getPubPage());
        assertEquals("order_list", PageNameMgr.getPubFromPage());
    }

    @Test
    public void shareEndsTheWalletScreenWithTheChosenTarget() {
        // This helper fires its second callback at once, which the screen is expected to answer by
        // finishing with RESULT_OK and a status of 1.
        DRouter.registerService(FileShareHelper.class, "flutter", new ShareHelper());
        call("share", "{\"title\":\"Receipt\",\"filePath\":\"/tmp/r.png\"}");

        Activity activity = screen.get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("shareStatusKey", -1));
    }

    @Test
    public void shareWithoutHelperOrWithUnreadableParamsEndsTheScreenWithoutStatus() {
        DRouter.build(FileShareHelper.class); // the route table is in, so that its helper can be taken away
        DRouter.registerService(FileShareHelper.class, "flutter", null);
        // With no helper and neither a url nor a filePath, the screen sets RESULT_OK but gives no
        // result intent.
        call("share", "{\"title\":\"Receipt\"}");
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertNull(shadowOf(screen.get()).getResultIntent());

        // A second screen from the same intent; the next channel call is expected to act on this
        // newest activity, which is the one the assertions read.
        WalletFlutterActivity second = Robolectric.buildActivity(WalletFlutterActivity.class,
                screen.getIntent()).setup().get();
        // Params that cannot be parsed as JSON end the screen with RESULT_CANCELED.
        call("share", "{not json");
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void authIsAnsweredOnceWhicheverOfDialogAndResultComesFirst() {
        AuthLauncher launcher = new AuthLauncher();
        DRouter.registerService(ActivityLauncher2.class, "flutter", launcher);
        Activity activity = screen.get();
        activity.startActivityForResult(new Intent("wallet.AUTH"), 7);

        FlutterResult result = call("auth", null);
        // No answer yet: the auth call waits for either the dialog or the activity result.
        assertEquals(0, result.answers);
        launcher.dialogDismissed.onCallback();
        // A dismissed dialog answers false first.
        assertEquals(false, result.value);

        shadowOf(activity).receiveResult(new Intent("wallet.AUTH"), Activity.RESULT_OK, new Intent());
        // The result that comes later does not answer a second time, but it still reaches the
        // launcher with request code 7.
        assertEquals(1, result.answers);
        assertEquals(7, launcher.forwardedRequestCode);
    }

    @Test
    public void authAfterADismissedDialogIsAnsweredByTheNextResult() {
        AuthLauncher launcher = new AuthLauncher();
        DRouter.registerService(ActivityLauncher2.class, "flutter", launcher);
        Activity activity = screen.get();
        activity.startActivityForResult(new Intent("wallet.AUTH"), 7);
        FlutterResult dismissed = call("auth", null);
        launcher.dialogDismissed.onCallback();

        // After a dismissal, a new auth call is pending again, and the next activity result
        // answers it true while the first call stays at one answer.
        FlutterResult again = call("auth", null);
        shadowOf(activity).receiveResult(new Intent("wallet.AUTH"), Activity.RESULT_OK, new Intent());
        assertEquals(1, dismissed.answers);
        assertEquals(true, again.value);
    }

    @Test
    public void authWithoutLauncherIsRefused() {
        // With no launcher registered, auth is refused at once and the screen stays open.
        assertEquals(false, call("auth", null).value);
        assertFalse(screen.get().isFinishing());
    }

    private FlutterResult call(String method, Object args) {
        FlutterResult result = new FlutterResult();
        dart.invokeMethod(method, args, result);
        return result;
    }

    /**
     * Checks the title, description and local path it is handed, then fires the second callback;
     * the other members do nothing.
     */
    private static class ShareHelper implements FileShareHelper {
        @Override
        public void showCommonShareWindow(FragmentActivity activity, String shareTitle, String shareDesc, String path,
                                          String shareLocalPath, VoidCallback first, VoidCallback second, VoidCallback third) {
            assertEquals("Receipt", shareTitle);
            assertEquals("Wallet", shareDesc);
            assertEquals("/tmp/r.png", shareLocalPath);
            second.onCallback();
        }

        @Override
        public String byteToFile(byte[] b, String st) {
            return null;
        }

        @Override
        public void deleteFile(String path) {
        }
    }

    /**
     * Records the request code it is given and keeps the login dialog's callback, so the test can
     * fire the dismissal when it chooses; every other launch callback is ignored.
     */
    private static class AuthLauncher implements ActivityLauncher2 {
        VoidCallback dialogDismissed;
        int forwardedRequestCode = -1;

        @Override
        public void launchForResult(Activity activity, int requestCode, Intent intent, VoidCallback notSupportCallback,
                                    VoidCallback inSupportSignedAgreement, VoidCallback supportSignedAgreement,
                                    VoidCallback initFailed, VoidCallback signedCallback, VoidCallback notSignCallback) {
            forwardedRequestCode = requestCode;
        }

        @Override
        public void showLoginDialog(Activity activity, LifecycleOwner lifecycleOwner, Map<String, Object> options,
                                    VoidCallback callback) {
            dialogDismissed = callback;
        }
    }
}
