/*
 * Stand-in for a listener of the maker's toggle SDK (Apollo, not served): told when the toggles
 * have been loaded.
 */
package com.didichuxing.apollo.sdk.observer;

public interface OnToggleLoadListener {
    void onLoaded();
}
