package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Why an order was kept from the driver: the filter that matched it, as the push protocol
 * reports it.
 */
public enum DriverOrderFilterType implements ProtoEnum {
    DriverOrderFilterType_NewOrder(1),
    DriverOrderFilterType_NewOrderBroadcast(2),
    DriverOrderFilterType_Offline(3),
    DriverOrderFilterType_OnCalling(4),
    DriverOrderFilterType_OnOrderShowing(5),
    DriverOrderFilterType_OnSettingMode(6),
    DriverOrderFilterType_ModeConflict(7),
    DriverOrderFilterType_ViewCanNotShowOrder(8),
    DriverOrderFilterType_IsServerCanNotShowOrder(9),
    DriverOrderFilterType_AssignOtherStrived(10);

    private final int value;

    DriverOrderFilterType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
