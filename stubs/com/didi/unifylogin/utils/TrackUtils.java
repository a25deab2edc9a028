/*
 * Plain stand-in for the sign-in SDK's TrackUtils (com.didi.unifylogin.utils), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.utils;

public class TrackUtils {

    public static void track(int arg0) {
        
    }


    public static void trackCpfInputShow() {
        
    }


    public static void trackCpfInputDuration(long arg0) {
        
    }

}
