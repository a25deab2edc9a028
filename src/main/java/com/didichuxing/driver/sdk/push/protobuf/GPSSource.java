package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Where a reported position came from: the satellite receiver or the network.
 */
public enum GPSSource implements ProtoEnum {
    GPSSourceFromGPSModel(0),
    GPSSourceFromNetwork(1);

    private final int value;

    GPSSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
