/*
 * Stand-in for the preference library's report hook (outside code that no registry serves): it
 * keeps the channel factory that the app registers.
 */
package com.didiglobal.preference;

public final class DrebReport {

    private static volatile Object channelFactory;

    private DrebReport() {
    }

    public static void register(Object factory) {
        channelFactory = factory;
    }

    public static Object getChannelFactory() {
        return channelFactory;
    }
}
