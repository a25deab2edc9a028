/*
 * Walks one DriverAppViewModel through a sequence of scene switches against the static
 * BroadOrderCache. The test starts with the cache and the app view model cleared, so no earlier
 * state affects the scenes. It tries an empty cache, a cancelled-order model, a broadcast order
 * with a push token, a repeat of the same push, and finally a switch with the rebuild flag. The
 * cache is cleared again at the end so later tests start from an empty cache.
 */
package com.didichuxing.driver.app;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didiglobal.driver.order.broad.model.BroadOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's scene switch: the broadcast order scene opens only for a broadcast order in the cache
 * that has not been shown for the same push, unless the order is rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchRulesTest {

    @Test
    public void theBroadOrderSceneOpensOncePerPushOfACachedBroadOrder() {
        BroadOrderCache.clear();
        BaseApplication.clearAppViewModel();
        // Returns a new view model after clearAppViewModel, so the current scene starts at
        // HomeScene.
        DriverAppViewModel scenes = BaseApplication.getAppViewModel();

        // With an empty cache the switch is refused and the scene stays HomeScene.
        scenes.switchScene(new AppScene.BroadOrderScene());
        assertTrue(scenes.getCurrentScene() instanceof AppScene.HomeScene);

        // An OrderCancelled model in the cache is not a broadcast order, so the switch is refused.
        OrderCancelled cancelled = new OrderCancelled();
        cancelled.mOrderId = "o1";
        BroadOrderCache.setBaseOrderModel(cancelled);
        scenes.switchScene(new AppScene.BroadOrderScene());
        assertTrue(scenes.getCurrentScene() instanceof AppScene.HomeScene);

        // A BroadOrder with push token "push-1" lets the broadcast order scene open.
        BroadOrder order = new BroadOrder();
        order.mOid = "o2";
        order.mPushToken = "push-1";
        BroadOrderCache.setBaseOrderModel(order);
        scenes.switchScene(new AppScene.BroadOrderScene());
        assertTrue(scenes.getCurrentScene() instanceof AppScene.BroadOrderScene);

        // Going home and asking again for the same "push-1" is refused, because that push has
        // already been shown.
        scenes.switchScene(new AppScene.HomeScene());
        scenes.switchScene(new AppScene.BroadOrderScene());
        assertTrue(scenes.getCurrentScene() instanceof AppScene.HomeScene);

        // The "broad_order_rebuild" flag opens the scene again for the same push.
        Bundle rebuild = new Bundle();
        rebuild.putBoolean("broad_order_rebuild", true);
        scenes.switchScene(new AppScene.BroadOrderScene(), rebuild);
        assertTrue(scenes.getCurrentScene() instanceof AppScene.BroadOrderScene);
        BroadOrderCache.clear();
    }
}
