/*
 * Stand-in for the maker's sign-in SDK (not served, not rebuilt): the holder of the SDK's listener
 * types. Only the types that the program names are here; they carry no members that it calls.
 */
package com.didi.unifylogin.listener;

public final class LoginListeners {

    private LoginListeners() {
    }

    /** The result of a sign-in request (code sent, code checked), handed back to the SDK's caller. */
    public interface LoginCallback {
    }
}
