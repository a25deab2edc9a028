/*
 * Stand-in for the safety toolkit SDK's share helper (the maker's library, not served): the SDK
 * keeps its share flow's state there; the flow's pages are not part of this app, so there is none
 * to clear.
 */
package com.didi.safetoolkit.business.share.helper;

public final class ShareHelper {

    private ShareHelper() {
    }

    public static void clear() {
    }
}
