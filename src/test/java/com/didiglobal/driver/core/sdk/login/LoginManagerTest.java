/*
 * Checks the sign-in flow under Robolectric. Starting login must hand exactly one context to the
 * page opener set on LoginApiConfig. The Brazil sign-in activity must inflate with its sign-in,
 * sign-up and terms views visible. Saving a login answer whose driver info is empty must neither
 * broadcast the success action nor store the phone number it was given. Each test installs its
 * recorder or receiver before the call under test, so anything that call produces is caught.
 */
package com.didiglobal.driver.core.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.didi.unifylogin.api.LoginApiConfig;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.service_api.model.NLoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Signing in: the sign-in screens as the login flow starts them, and what a server answer stores. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * Collects each context passed to the opener. JUnit builds a new instance for every test
     * method, so the list starts empty each time.
     */
    private final List<Context> pagesOpened = new ArrayList<>();

    private void recordSignInPages() {
        LoginApiConfig.getInstance().setLoginPageOpener(context -> pagesOpened.add(context));
    }

    @Test
    public void loginFlowHandsTheSignInPageToTheOpener() {
        // Must run before startLogin, so the opener that startLogin reaches is the recorder;
        // otherwise the count would stay 0.
        recordSignInPages();
        LoginManager.getInstance().startLogin();
        // Exactly one page: a second opener call, or none, fails this.
        assertEquals(1, pagesOpened.size());
    }

    /** The screen that the login flow starts in Brazil; its buttons track through the registry's SdkBridge. */
    @Test
    public void brazilScreenOffersSignInSignUpAndTerms() {
        BrLoginActivity screen = Robolectric.buildActivity(BrLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_register).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_law).getVisibility());
    }

    @Test
    public void answerWithoutDriverTokenIsNoSignIn() {
        List<Intent> announced = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("didi.intent.action.login_success"));

        NLoginResponse response = new NLoginResponse();
        // An empty DriveInfo carries no token, which is the case under test.
        response.mDriveInfo = new NLoginResponse.DriveInfo();
        LoginManager.getInstance().saveLoginInfo("2048", "ticket-2", "5511888", response);
        // Runs queued main-looper work, so a broadcast delivered later would reach the receiver
        // before the assertion.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(announced.isEmpty());
        // The phone passed to saveLoginInfo must not have been written to ImConfigPreferences.
        assertFalse("5511888".equals(ImConfigPreferences.getInstance().getDriverPhone()));
    }
}
