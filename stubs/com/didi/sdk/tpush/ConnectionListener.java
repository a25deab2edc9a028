/*
 * Stand-in for the connection listener of the maker's push transport library (not served).
 */
package com.didi.sdk.tpush;

public interface ConnectionListener {

    void onConnectionStateChanged(int stateCode);
}
