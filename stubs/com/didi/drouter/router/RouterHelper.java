// Stand-in for DRouter's helper (the maker's router, served by no registry) that lets a handler
// release a request it held for an asynchronous answer. The stand-in never holds a request: its
// result reaches the caller as soon as the handler returns, so there is nothing to release.
package com.didi.drouter.router;

public final class RouterHelper {

    private RouterHelper() {
    }

    public static void release(Request request) {
    }
}
