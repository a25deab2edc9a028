package com.didi.sdk.push;

/**
 * The host provider the registry lists for the push SDK.
 */
public class DefaultPushHostProvider implements PushHostProvider {
}
