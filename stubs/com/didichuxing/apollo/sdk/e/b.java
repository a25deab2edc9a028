/*
 * Stand-in for a short name of the toggle SDK (Apollo, not served): the listener to toggle state
 * changes.
 */
package com.didichuxing.apollo.sdk.e;

import com.didichuxing.apollo.sdk.observer.OnStateChangeListener;

public interface b extends OnStateChangeListener {
}
