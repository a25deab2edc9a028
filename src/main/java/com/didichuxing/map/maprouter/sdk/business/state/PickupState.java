package com.didichuxing.map.maprouter.sdk.business.state;

import com.didichuxing.map.maprouter.sdk.NavDelegate;

/**
 * Empty abstract NavDelegate subclass that adds no fields or methods.
 */
public abstract class PickupState extends NavDelegate {
}
