package com.didiglobal.driver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didichuxing.driver.sdk.ProgramStartTest;
import com.didichuxing.driver.sdk.ResumedActivities;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Views;
import com.didiglobal.driver.component.heatdispatch.HeatDispatchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/**
 * The main screen as the sign-in opens it (the route /main/homePageActivity): the home page comes
 * up in it with the pages that the started program's registry binds there, the heat dispatch card
 * among them; the sign-in from the program's start opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void theHomeRouteOpensTheMainScreenWithItsHomePage() {
        FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("/main/homePageActivity").start(signIn);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<HomePageActivity> opened = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        HomePageActivity home = opened.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = home.getSupportFragmentManager().findFragmentByTag("/main/homePage");
        assertNotNull(page);
        assertNotNull(Views.ofType(page.requireView(), HeatDispatchView.class));
        // Closed, so its live components leave nothing running for the next test.
        opened.pause().stop().destroy();
    }

    /**
     * From the program's start, on the sign-in SDK's phone page, the driver types a number and taps
     * Next: the app's interceptor sends dLogin with that number to the app's server, and the main
     * screen comes.
     */
    @Test
    public void aNumberTypedOnThePhonePageFromTheStartSendsDLoginAndOpensTheMainScreen() throws Exception {
        FragmentActivity signIn = ProgramStartTest.phonePageOfASignedOutDriver().get();
        // the terms line reads the terms text that the app sets for the sign-in
        assertEquals(signIn.getString(R.string.login_serve_rule_common_login), ((TextView) signIn.findViewById(R.id.tv_law2)).getText().toString());
        try (LocalBffServer server = LocalBffServer.answeringOnTheConfiguredPort("{\"errno\":0,\"driver_info\":{\"token\":\"driver-token\"}}");
             ResumedActivities ignored = ResumedActivities.ofThisTest()) {
            typeAndTapNext("0412 345 678", signIn);
            assertTrue(LocalBffServer.idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null));
            LocalBffServer.Request login = server.nextRequest();
            while (!login.path.endsWith("dLogin")) {
                login = server.nextRequest();
            }
            assertTrue(login.query, login.query.contains("phone=0412345678"));
        }
        assertEquals(HomePageActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On the phone page from the program's start, Next is on only for a number (not before one is
     * typed, nor for one with other signs); when the app's server refuses the dLogin, the page stays
     * and shows the server's message.
     */
    @Test
    public void nextIsOnlyForANumberAndARefusedSignInKeepsThePhonePageWithTheServersMessage() throws Exception {
        FragmentActivity signIn = ProgramStartTest.phonePageOfASignedOutDriver().get();
        signIn.findViewById(R.id.ll_phone_container).performClick();
        EditText phone = signIn.findViewById(R.id.et_phone);
        assertFalse(signIn.findViewById(R.id.btn_next).isEnabled());
        phone.setText("+61 4");
        assertFalse(signIn.findViewById(R.id.btn_next).isEnabled());
        try (LocalBffServer ignored = LocalBffServer.answeringOnTheConfiguredPort("{\"errno\":40001,\"errmsg\":\"No driver has this number\"}");
             ResumedActivities resumed = ResumedActivities.ofThisTest()) {
            typeAndTapNext("0412345678", signIn);
            assertTrue(LocalBffServer.idleUntil(() -> "No driver has this number [40001]".equals(ShadowToast.getTextOfLatestToast())));
        }
        assertFalse(signIn.isFinishing());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    /** Opens the phone field, types the number and taps Next. */
    private static void typeAndTapNext(String number, FragmentActivity page) {
        page.findViewById(R.id.ll_phone_container).performClick();
        ((EditText) page.findViewById(R.id.et_phone)).setText(number);
        page.findViewById(R.id.btn_next).performClick();
    }
}
