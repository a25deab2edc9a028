package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.ProtoEnum;

/**
 * Where a fix came from, as the share-track uploads name it.
 */
public enum LocationSource implements ProtoEnum {
    Unknown(0),
    GPS(1),
    Network(2);

    private final int value;

    LocationSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
