package com.didi.map.global.component.bluetooth.server;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): the driver's fix that a passenger's phone reads. */
public class BluetoothReadData {
    private LatLng position;
    private float accuracy;
    private long time;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setLatLng(LatLng latLng) {
        setPosition(latLng);
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BluetoothReadData{position=" + position + ", accuracy=" + accuracy + ", time=" + time + "}";
    }
}
