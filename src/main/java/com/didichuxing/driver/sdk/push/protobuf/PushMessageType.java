/*
 * Maps each push payload kind to its wire number, which getValue returns for Wire to write and
 * match.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of payload that an app push message carries.
 */
public enum PushMessageType implements ProtoEnum {
    /**
     * The numbers run one apart from 0x0101 (257) to 0x010D (269), so a new kind needs a number
     * not yet used here.
     */
    kPushMessageTypeOrderRealtimeFeeReqV2(0x0101),
    kPushMessageTypeTravelRealtimeFeeReqV2(0x0102),
    kPushMessageTypeDriverNewOrderComingReq(0x0103),
    kPushMessageTypeDriverOrderStrivedReq(0x0104),
    kPushMessageTypeDriverOrderCancelledReq(0x0105),
    kPushMessageTypeOspreyOrderStrivedReq(0x0106),
    kPushMessageTypeOspreyOrderStriveFailReq(0x0107),
    kPushMessageTypeOspreyOrderStriveSuccReq(0x0108),
    kPushMessageTypePassengerRejectBargainReq(0x0109),
    kPushMessageTypeCommonMsgReq(0x010A),
    kPushMessageTypeDriverMsgBroadcastReq(0x010B),
    kPushMessageTypeDriverMsgPayReq(0x010C),
    kPushMessageTypeIM(0x010D);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
