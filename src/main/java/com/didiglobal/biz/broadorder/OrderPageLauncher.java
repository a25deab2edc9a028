package com.didiglobal.biz.broadorder;

import android.os.Bundle;

import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;

/**
 * Shows the broadcast order page for a new order: the app switches to the broadcast order scene,
 * whose screen ("/main/broadOrder") the home screen routes to, with the order's extras.
 */
public final class OrderPageLauncher {

    private static final OrderPageLauncher INSTANCE = new OrderPageLauncher();

    private OrderPageLauncher() {
    }

    public static OrderPageLauncher getInstance() {
        return INSTANCE;
    }

    public void showOrderPage(Bundle extras) {
        BaseApplication.getAppViewModel().switchScene(new AppScene.BroadOrderScene(), extras);
    }
}
