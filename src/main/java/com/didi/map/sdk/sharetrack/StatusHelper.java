/*
 * Tells whether an integer status is one of six listed codes.
 */
package com.didi.map.sdk.sharetrack;

public class StatusHelper {

    public static boolean isSpecialStatus(int status) {
        return status == 60 || status == 61 || status == 62 || status == 63 || status == 67 || status == 68;
    }
}
