package com.didi.sdk.push;

/**
 * What the push SDK asks the host app for; the app's code calls none of it.
 */
public interface PushHostProvider {
}
