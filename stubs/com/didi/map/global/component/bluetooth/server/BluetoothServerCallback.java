package com.didi.map.global.component.bluetooth.server;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): the server's state changes and the data that it serves. */
public interface BluetoothServerCallback {
    void onStateChange(ServerState serverState);

    BluetoothReadData getReadData();
}
