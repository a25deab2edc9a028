/*
 * Lets a view hear when the navigation becomes visible or hidden; it does nothing by default.
 */
package com.didi.map.sdk.sharetrack.external.view;

public interface NavStateListener {
    default void onNavVisibilityChanged(boolean isVisible){
    }
}
