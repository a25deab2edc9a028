package com.didi.map.global.component.bluetooth.server;

import com.didi.map.global.component.bluetooth.BluetoothListenerReceiver;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): the server's set-up. */
public class BluetoothServerParam {
    public String mac;
    public BluetoothListenerReceiver receiver;
}
