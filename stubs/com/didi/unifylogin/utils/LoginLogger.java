/*
 * Plain stand-in for the sign-in SDK's LoginLogger (com.didi.unifylogin.utils), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.utils;

public class LoginLogger {

    public static void log(String arg0) {
        
    }

}
