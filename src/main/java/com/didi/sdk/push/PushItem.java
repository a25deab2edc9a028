package com.didi.sdk.push;

/**
 * One connection version of the push SDK's configuration; how its library is loaded.
 */
public final class PushItem {

    public enum LoadType {
        LOAD_FROM_NAME,
        LOAD_FROM_PATH
    }

    private PushItem() {
    }
}
