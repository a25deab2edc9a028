/*
 * Plain stand-in for the maker's third-party sign-in library's entry (com.didi.thirdpartylogin), not
 * rebuilt: one third-party way of signing in.
 */
package com.didi.thirdpartylogin.base;

public abstract class ThirdPartyLogin {
}
