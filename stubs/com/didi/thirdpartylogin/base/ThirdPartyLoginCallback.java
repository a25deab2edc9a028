/*
 * Plain stand-in for the third-party login library's ThirdPartyLoginCallback, the maker's sign-in library, not rebuilt.
 */
package com.didi.thirdpartylogin.base;

public class ThirdPartyLoginCallback {
}
