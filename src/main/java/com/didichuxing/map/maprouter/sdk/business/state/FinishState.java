package com.didichuxing.map.maprouter.sdk.business.state;

import com.didichuxing.map.maprouter.sdk.NavDelegate;

/**
 * Abstract NavDelegate subclass that adds nothing to its parent.
 */
public abstract class FinishState extends NavDelegate {
}
