package com.didi.map.global.component.bluetooth.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Stand-in for the map Bluetooth component's advertising server (a device, not rebuilt): it
 * follows the adapter's on/off broadcasts and reports its state; with no Bluetooth LE advertiser
 * on the device, starting fails with OpenAdvertiserFailure. It advertises nothing.
 */
public class BluetoothServer {
    private Context context;
    private BluetoothServerCallback callback;
    private BluetoothServerParam param;
    private boolean receiverRegistered;
    private boolean autoConnect;

    public void init(Context context, BluetoothServerCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.callback = callback;
    }

    public void setParam(BluetoothServerParam param) {
        this.param = param;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void start() {
        if (context != null && param != null && param.receiver != null && !receiverRegistered) {
            context.registerReceiver(param.receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        boolean advertiser = adapter != null && adapter.isEnabled() && adapter.getBluetoothLeAdvertiser() != null;
        notifyState(advertiser ? ServerState.Started : ServerState.OpenAdvertiserFailure);
    }

    public void stop() {
        notifyState(ServerState.Stopped);
    }

    public void destroy() {
        if (receiverRegistered && context != null) {
            context.unregisterReceiver(param.receiver);
        }
        receiverRegistered = false;
        callback = null;
    }

    private void notifyState(ServerState state) {
        if (callback != null) {
            callback.onStateChange(state);
        }
    }
}
