package com.didi.map.sdk.trafficreport.eventmodel;

/**
 * The feedback that goes with a submitted report; the delegate passes it along by event id.
 */
public class FeedbackInfo {
}
