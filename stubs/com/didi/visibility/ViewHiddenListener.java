/*
 * Stand-in for the view visibility callback of the maker's UI library (not served): told when a
 * fragment's view is hidden or shown again.
 */
package com.didi.visibility;

public interface ViewHiddenListener {
    void onHiddenChanged(boolean hidden);
}
