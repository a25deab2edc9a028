package com.didi.map.sdk.proto.driver.gl;

public final class R {

    public static final class string {
        private string() {
        }
    }
}
