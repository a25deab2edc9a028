package com.didi.sdk.push;

/**
 * When the push client keeps its connection: DEFAULT always, FOREGROUND only while the app is in
 * front.
 */
public enum ConnectPolicy {
    DEFAULT, FOREGROUND
}
