package com.didichuxing.driver.sdk.app;

/**
 * The tracking side of the attribution SDK; the registry lists it as the AttributionService.
 */
public interface TrackingBridge extends AttributionService {
}
