/*
 * Stand-in for the maker's IM SDK (not served; a messaging service, not rebuilt): the texts the app
 * gives the IM screens; null keeps the engine's own.
 */
package com.didi.beatles.im.access.style.custom;

public class IMCustomResBuilder {
    public String getPermissionCameraDesc() {
        return null;
    }

    public String getPermissionMicroDesc() {
        return null;
    }
}
