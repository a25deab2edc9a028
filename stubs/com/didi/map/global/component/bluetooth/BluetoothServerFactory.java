package com.didi.map.global.component.bluetooth;

import com.didi.map.global.component.bluetooth.server.BluetoothServer;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): makes the server that shares the driver's position with the passenger nearby. */
public class BluetoothServerFactory {
    public static BluetoothServer getServer() {
        return new BluetoothServer();
    }
}
