/*
 * Starts and stops one Bluetooth server for the whole process, behind a remote switch, and keeps
 * that server in step with the adapter turning on or off. start gets a server from the factory and
 * inits it with the callback. It then gives the server a param holding the mac and a receiver
 * whose open and close events restart or stop the shared server and tell the listener, and finally
 * starts it. stop stops, destroys and clears the server. setAutoConnect forwards to whichever
 * server is current, and start and stop swallow any Throwable.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;

import com.didi.map.global.component.bluetooth.BluetoothListenerReceiver;
import com.didi.map.global.component.bluetooth.BluetoothServerFactory;
import com.didi.map.global.component.bluetooth.BluetoothStateCallback;
import com.didi.map.global.component.bluetooth.server.BluetoothServer;
import com.didi.map.global.component.bluetooth.server.BluetoothServerParam;
import com.didi.map.global.component.bluetooth.server.BluetoothServerCallback;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;

/**
 * Holds a single static server. While one exists, start is a no-op, so later mac and callback values
 * are ignored until stop.
 */
public class BluetoothHelper {

    /**
     * Null means no server. The receiver callbacks read this field when they fire, not when they
     * are created, so after stop clears it an open or close event does nothing.
     */
    private static BluetoothServer bluetoothServer = null;

    /**
     * Called with true or false each time the receiver reports Bluetooth opening or closing while
     * a server is held.
     */
    public interface BluetoothStateListener{
        void updateBluetoothOpenState(boolean open);
    }

    public static void start(Context context, String strMac, BluetoothServerCallback callback, final BluetoothStateListener listener) {
        // Holds only the server made by this call, so the catch clears the field only when it
        // still refers to that server.
        BluetoothServer created = null;
        try {
            // When the switch is off, start returns before touching the field, so a server started
            // earlier keeps running.
            if (!ShareTrackApolloHelper.INSTANCE.getBluetoothSecStageEnabled()) {
                    return;
            }

            if (bluetoothServer == null) {
                // The field is assigned before init and start, so if either throws, the catch
                // finds created equal to the field and resets it to null, and the next start tries
                // again.
                bluetoothServer = created = BluetoothServerFactory.getServer();

                bluetoothServer.init(context, callback);
                BluetoothServerParam serverParam = new BluetoothServerParam();
                serverParam.mac = strMac;

                // The callbacks use the static field rather than created, so they act on whatever
                // server is current when the event arrives.
                serverParam.receiver = new BluetoothListenerReceiver(new BluetoothStateCallback() {
                    @Override
                    public void onBluetoothOpen() {
                        if (bluetoothServer != null) {
                            bluetoothServer.start();
                            if (listener != null) {
                                listener.updateBluetoothOpenState(true);
                            }
                        }
                    }

                    @Override
                    public void onBluetoothClose() {
                        if (bluetoothServer != null) {
                            bluetoothServer.stop();
                            if (listener != null) {
                                listener.updateBluetoothOpenState(false);
                            }
                        }
                    }
                });
                bluetoothServer.setParam(serverParam);
                // The server is started now, and again on each later open event.
                bluetoothServer.start();
            }
        } catch (Throwable e) {
            if (created != null && bluetoothServer == created) {
                bluetoothServer = null;
            }
            return;
        }
    }

    public static void stop() {
        try {
            // Stop comes before destroy. If either throws, the field keeps the server, so start
            // stays a no-op until a later stop succeeds.
            if (bluetoothServer != null) {
                bluetoothServer.stop();
                bluetoothServer.destroy();
                bluetoothServer = null;
            }
        }catch (Throwable e) {
            return ;
        }
    }

    /**
     * Does nothing when no server is held; the value is not kept for a server started later.
     */
    public static void setAutoConnect(boolean autoConnect) {
        if (bluetoothServer != null) {
            bluetoothServer.setAutoConnect(autoConnect);
        }
    }

}
