/*
 * MVP view contract that receives the order records to display as passengers; the list must not be
 * null.
 */
package com.didi.gsui.orderflow.common.component.carpoolpassengersv2;

import androidx.annotation.NonNull;

import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.driver.order.model.NOrderInfo;

import java.util.List;

public interface CarpoolPassengersView extends MvpView {

    void setPassengerInfos(@NonNull List<? extends NOrderInfo> orderInfos);
}
