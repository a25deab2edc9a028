package com.didi.map.global.component.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the map Bluetooth component (outside code that no registry serves): turns the adapter's state broadcasts into open and close calls. */
public class BluetoothListenerReceiver extends BroadcastReceiver {
    private final BluetoothStateCallback callback;

    public BluetoothListenerReceiver(BluetoothStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null || intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            callback.onBluetoothOpen();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            callback.onBluetoothClose();
        }
    }
}
