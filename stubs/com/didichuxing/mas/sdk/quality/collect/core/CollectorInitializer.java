/*
 * Plain stand-in for the maker's app quality collector (not served, not rebuilt): init would start
 * collecting performance data for upload; nothing is collected here.
 */
package com.didichuxing.mas.sdk.quality.collect.core;

public final class CollectorInitializer {

    private CollectorInitializer() {
    }

    public static void init() {
    }
}
