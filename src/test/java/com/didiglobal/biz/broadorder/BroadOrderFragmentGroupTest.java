/*
 * Sets up a FragmentActivity holding a plain fragment tagged /main/homePage, caches a broadcast
 * order, and switches the app view model to the broadcast order scene. Each test routes to
 * /main/broadOrder through DRouter, takes the BroadOrderFragmentGroup it creates, and places it in
 * the content view itself. One test checks that the group hides the home page, inflates its
 * container, and returns the app to the home scene when its view model gets a Close state. The
 * other checks that removing the group clears the cached order.
 */
package com.didiglobal.biz.broadorder;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.didi.drouter.api.DRouter;
import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The broadcast order page as the home screen shows it for the broadcast order scene
 * ("/main/broadOrder"), and how it leaves the scene when the order is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadOrderFragmentGroupTest {

    private ActivityController<FragmentActivity> host;
    private Fragment homePage;

    @Before
    public void setUp() {
        // The app view model is cleared first, so each test starts from a fresh scene.
        BaseApplication.clearAppViewModel();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        homePage = new Fragment();
        // commitNow attaches the home page before any routing happens.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, homePage, "/main/homePage").commitNow();
        BroadOrder order = new BroadOrder();
        order.mOid = "o-77";
        order.mPushToken = "push-1";
        // Cached before the scene switch, so the page has an order to show.
        BroadOrderCache.setBaseOrderModel(order);
        BaseApplication.getAppViewModel().switchScene(new AppScene.BroadOrderScene(), new Bundle());
    }

    @Test
    public void pageComesOverTheHomePageAndAClosedOrderTakesTheDriverHome() {
        assertTrue(BaseApplication.getAppViewModel().getCurrentScene() instanceof AppScene.BroadOrderScene);
        Fragment[] routed = new Fragment[1];
        // The result callback hands the created fragment out through a one-element array.
        DRouter.build("/main/broadOrder").putExtras(new Bundle()).start(host.get(), result -> routed[0] = result.f());
        assertTrue(routed[0] instanceof BroadOrderFragmentGroup);
        // Runs pending main-looper work before the home page's hidden state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homePage.isHidden());

        // replace with commitNow attaches the group at once, so its view exists on the next line.
        host.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, routed[0], "/main/broadOrder").commitNow();
        assertTrue(routed[0].getView().findViewById(com.didiglobal.driver.au.R.id.broad_order_container) != null);

        // Fetched with the routed fragment as owner, which gives the instance held for that
        // fragment.
        BroadOrderViewModel viewModel = new ViewModelProvider(routed[0]).get(BroadOrderViewModel.class);
        // A Close state with a null second argument is enough to move the app to the home scene.
        viewModel.updateState(new BroadOrderState.Close(), null);
        assertTrue(BaseApplication.getAppViewModel().getCurrentScene() instanceof AppScene.HomeScene);
    }

    @Test
    public void leavingThePageLetsItsOrderGo() {
        Fragment[] routed = new Fragment[1];
        DRouter.build("/main/broadOrder").start(host.get(), result -> routed[0] = result.f());
        host.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, routed[0], "/main/broadOrder").commitNow();
        assertSame(routed[0], host.get().getSupportFragmentManager().findFragmentByTag("/main/broadOrder"));

        // Removing the group ends it, and the cached order must be cleared by then.
        host.get().getSupportFragmentManager().beginTransaction().remove(routed[0]).commitNow();
        assertNull(BroadOrderCache.getBaseOrderModel());
    }
}
