/*
 * Stand-in for the sign-in SDK's server environment (com.didi.unifylogin.base.net), the maker's
 * library, not rebuilt.
 */
package com.didi.unifylogin.base.net;

public enum LoginEnvironment {
    RELEASE
}
