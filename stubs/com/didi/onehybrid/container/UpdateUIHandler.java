/*
 * Stand-in for the hybrid library's UI-update callback of a web page's host (maker's hybrid
 * library, not served).
 */
package com.didi.onehybrid.container;

public interface UpdateUIHandler {
    void updateUI(String action, Object... params);
}
