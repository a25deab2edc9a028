/*
 * Ties the drawer's MVP view contract to BottomDrawerComponentView as its concrete view type.
 */
package com.didi.gsui.orderflow.common.component.bottomdrawer.view;

import com.didichuxing.driver.sdk.mvp.MvpView;

public interface BottomDrawerView extends MvpView<BottomDrawerComponentView> {

}
