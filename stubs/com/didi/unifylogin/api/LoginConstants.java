/*
 * Plain stand-in for the sign-in SDK's LoginConstants (com.didi.unifylogin.api), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.api;

public class LoginConstants {

    public static final String DEFAULT_UUID = "";


    public static final String DEFAULT_CHANNEL = "";

}
