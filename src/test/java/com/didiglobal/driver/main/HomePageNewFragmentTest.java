/*
 * Opens the main screen after flipping the home version, then checks the page registered at
 * /main/homePage and what Dart's messages do to it. Setup and teardown share three fields: the
 * local BFF server, the activity controller and the home page fragment. The version flip is global
 * state, so the teardown destroys the activity, flips the version back and closes the server last.
 * Dart messages go over a BasicMessageChannel on the Nacho engine, and the main looper is then
 * advanced so fragment changes settle.
 */
package com.didiglobal.driver.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didi.drouter.api.DRouter;
import com.didi.flutter.nacho.Nacho;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.home.component.HomeMainView;
import com.didiglobal.driver.home.component.earningnotice.flutterFragment.EarningNoticeFlutterFragment;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The new home, once the driver has switched to it (the menu's switch; the restart keeps the
 * choice): the main screen's route brings it up with the home components, and Flutter's income
 * card page is put in it when Dart asks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageNewFragmentTest {

    private LocalBffServer server;
    private ActivityController<HomePageActivity> home;
    private Fragment page;

    @Before
    public void openTheNewHome() throws Exception {
        // The server starts before the home opens, so the home's first requests reach it.
        server = LocalBffServer.answering(null);
        // Flips the stored home choice; the matching flip in the teardown restores it for other
        // tests.
        HomeRevisionHelper.toggleHomeVersion();
        FragmentActivity signIn = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DRouter.build("/main/homePageActivity").start(signIn);
        // Runs the routing work queued on the main looper so the intent has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        home = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        // Idling again lets the activity add its home page before the page is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        page = home.get().getSupportFragmentManager().findFragmentByTag("/main/homePage");
    }

    @After
    public void backToTheOldHome() {
        // The activity is closed first so its components stop before the shared home choice is
        // reset.
        home.pause().stop().destroy();
        HomeRevisionHelper.toggleHomeVersion();
        server.close();
    }

    @Test
    public void theNewHomeComesUpWithItsComponentsAndAsksForTheHomeData() throws Exception {
        assertTrue(page instanceof HomePageNewFragment);
        assertTrue(page.requireView() instanceof HomeMainView);
        assertNotNull(page.requireView().findViewById(R.id.flutter_earning_cards_container));
        String sent = "";
        LocalBffServer.Request request;
        // Reads requests until one mentions dIndexInfo or nextRequest returns null, keeping each
        // path and body.
        while (!sent.contains("dIndexInfo") && (request = server.nextRequest()) != null) {
            sent += request.path + " " + request.body + "\n";
        }
        // The collected text is the assertion message, so a failure lists every request seen.
        assertTrue(sent, sent.contains("dIndexInfo"));
    }

    @Test
    public void dartsIncomeCardPageIsPutInTheHomeAndTakenOutWhenItPops() {
        // Dart's push message makes the home page add the income card fragment to its child
        // fragment manager.
        dart("pushIncomeCardPage");
        // The same tag is used below to check that the pop message removes the card.
        Fragment card = page.getChildFragmentManager().findFragmentByTag("home_income_card_flutter_fragment");
        assertTrue(card instanceof EarningNoticeFlutterFragment);
        assertNotNull(card.requireView().findViewById(R.id.flutter_deal_gesture_container));

        dart("incomeCardPageDidPop");
        // After the pop message and a second of looper time the tag no longer finds a fragment.
        assertNull(page.getChildFragmentManager().findFragmentByTag("home_income_card_flutter_fragment"));
    }

    private static void dart(String method) {
        // The channel name is the fixed prefix plus the method name; the message sent is null and
        // the reply is ignored.
        new BasicMessageChannel<>(Nacho.get().getEngine().getDartExecutor(),
                "com.didi.flutter.uni_api.IncomeCardUniNative." + method, new StandardMessageCodec())
                .send(null, reply -> { });
        // The card's removal waits for its transition's frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
