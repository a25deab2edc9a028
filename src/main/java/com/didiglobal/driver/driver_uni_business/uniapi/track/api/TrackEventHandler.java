/*
 * Receives each tracked event's name and parameters as decoded from the Dart message.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.track.api;

import java.util.Map;

public interface TrackEventHandler {

    void onTrackEvent(String eventName, Map<String, Object> trackParams);
}
