// Stand-in for DRouter's request helper under its scrambled name (the maker's router, served by no
// registry; RouterHelper is the same helper): a handler releases a request that it held for an
// asynchronous answer. The stand-in never holds a request: its result reaches the caller as soon as
// the handler returns, so there is nothing to release.
package com.didi.drouter.router;

public final class n {

    private n() {
    }

    public static void a(i request) {
    }
}
