/*
 * Exposes one shared ElvishHelper through instance, and the private constructor stops any other
 * instance from being made.
 */
package com.global.didi.elvish.util;

public final class ElvishHelper {
    public static final ElvishHelper instance = new ElvishHelper();

    private ElvishHelper() {
    }
}
