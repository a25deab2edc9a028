package com.sdk.poibase;

/** Which caller a POI request comes from; sent to the service as call_from. */
public enum CallFrom {
    UNKNOWN
}
