/*
 * Interface for a menu item view: it takes a container view, reports a layout id and binds an
 * OrderSettingMenu model.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view.menu;

import android.view.View;

import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingMenu;

public interface OrderSettingItemListener {
    void setContainerView(View container);
    int getLayoutId();
    void bindModel(OrderSettingMenu model);
}
