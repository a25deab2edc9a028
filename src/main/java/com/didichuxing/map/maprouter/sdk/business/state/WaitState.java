package com.didichuxing.map.maprouter.sdk.business.state;

import com.didichuxing.map.maprouter.sdk.NavDelegate;

/**
 * Abstract NavDelegate subclass with no members of its own.
 */
public abstract class WaitState extends NavDelegate {
}
