package com.didi.sdk.push;

/**
 * A push listener the registry lists; it keeps the interface's defaults and acts on nothing.
 */
public class PushStateListener implements PushListener<Object> {
}
