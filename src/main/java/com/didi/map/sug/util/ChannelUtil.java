package com.didi.map.sug.util;

/**
 * The distribution channel that place-search requests report.
 */
public final class ChannelUtil {
    private static final String CHANNEL = "driver";

    private ChannelUtil() {
    }

    public static String getChannel() {
        return CHANNEL;
    }
}
