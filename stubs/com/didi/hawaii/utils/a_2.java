package com.didi.hawaii.utils;

/** Stand-in for the navigation SDK's log under its short name (outside code that no registry serves). */
public final class a_2 {
    private a_2() {
    }

    public static void a(String message) {
        LogUtil.log(message);
    }
}
