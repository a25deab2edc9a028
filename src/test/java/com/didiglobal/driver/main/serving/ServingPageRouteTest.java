/*
 * With the Flutter serving toggle on, routes "/main/orderServing" with an order_id extra from a
 * bare FragmentActivity and takes the fragment the route hands to its callback. The test checks
 * the fragment's class and arguments, then adds it under android.R.id.content and checks that its
 * view holds the Flutter root. The activity is torn down and the toggle is turned off at the end,
 * so later tests start with it off.
 */
package com.didiglobal.driver.main.serving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.common.Toggles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** The serving scene's route, as the home activity opens it: the Flutter serving page with the scene's extras. */
@RunWith(RobolectricTestRunner.class)
public class ServingPageRouteTest {

    @Test
    public void theServingSceneOpensTheFlutterServingPageWithItsExtras() {
        Toggles.flutterServing(true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Bundle extras = new Bundle();
        extras.putString("order_id", "42");
        AtomicReference<Fragment> page = new AtomicReference<>();

        // The assertions right after start read page, so the route must call back before start
        // returns.
        DRouter.build("/main/orderServing").putExtras(extras).start(activity, result -> page.set(result.f()));

        assertTrue(page.get() instanceof ServingFlutterFragment);
        assertEquals("42", page.get().getArguments().getString("order_id"));

        // commitNow attaches the fragment and creates its view immediately, so getView() is
        // non-null on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page.get(), "/main/orderServing").commitNow();
        assertTrue(page.get().getView().findViewById(com.didiglobal.driver.au.R.id.main_flutter_flutter_root) != null);
        controller.pause().stop().destroy();
        Toggles.flutterServing(false);
    }
}
