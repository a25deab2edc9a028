package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.ProtoEnum;

/**
 * The client's operating system, as the navigation service's visitor info names it.
 */
public enum enumOSType implements ProtoEnum {
    Android(1),
    iOS(2);

    private final int value;

    enumOSType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
