package com.didichuxing.driver.sdk.mvp;

/**
 * A component that makes a view and its presenter for a host, such as the safety bubble.
 */
public abstract class SafetyComponent<V, P> {
}
