package com.didi.map.global.component.bluetooth;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): told when Bluetooth is turned on or off. */
public interface BluetoothStateCallback {
    void onBluetoothOpen();

    void onBluetoothClose();
}
