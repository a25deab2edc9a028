/*
 * Stand-in for the map SDK's camera change listener (com.didi.common.map.listener), outside code
 * that no registry serves: told of each camera move with the new position.
 */
package com.didi.common.map.listener;

import com.didi.common.map.model.CameraPosition;

public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);
}
