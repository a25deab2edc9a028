/*
 * Stand-in for the error codes of the maker's share SDK (not served).
 */
package com.didi.errors;

public final class ShareErrorCodes {
    /** The share had no picture to share. */
    public static final int IMAGE_ERROR = 1001;

    private ShareErrorCodes() {
    }
}
