package com.didiglobal.driver.main.serving;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The Flutter serving page that the serving scene's route hands over when Flutter serves the order. */
@RunWith(RobolectricTestRunner.class)
public class ServingFlutterFragmentRouteTest {

    @Test
    public void flutterServingRouteOpensTheServingPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Fragment> opened = new AtomicReference<>();
        DRouter.build("/main/flutter/orderServing").start(host, result -> opened.set(result.f()));

        assertTrue(opened.get() instanceof ServingFlutterFragment);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, opened.get(), "/main/orderServing").commitNow();
        assertNotNull(opened.get().getView());
    }
}
