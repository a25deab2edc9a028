/*
 * Stand-in for the map SDK's marker click listener (com.didi.common.map.listener), outside code
 * that no registry serves: told of a tap on a marker; true when it handled the tap.
 */
package com.didi.common.map.listener;

import com.didi.common.map.model.Marker;

public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
}
