/*
 * Stand-in for a listener of the maker's toggle SDK (Apollo, not served): told when the toggles
 * change.
 */
package com.didichuxing.apollo.sdk.observer;

public interface OnStateChangeListener {
    void onStateChanged();
}
