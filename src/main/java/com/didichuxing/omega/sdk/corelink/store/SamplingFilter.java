/*
 * Hashes the IdGenerator id plus the event id into a bucket from 0 to 9999; a rate of 0.25 keeps
 * buckets 0 to 2500.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.common.collector.IdGenerator;

/**
 * 采样过滤
 */
public class SamplingFilter {
    public static boolean isSampled(String eventId, float samplingRate) {
        return (int) (10000* samplingRate) >= Math.abs((IdGenerator.getId() + eventId).hashCode()) % 10000;
    }
}
