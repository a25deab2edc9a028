/*
 * Around-advice closure for the Bluetooth permission aspect; when PermissionAspectJ runs it, it
 * opens the system enable-Bluetooth request.
 */
package com.didiglobal.biz_flutter.bluetooth;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BluetoothPermissionClosure extends AroundClosure {
    public BluetoothPermissionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices match the array built in BluetoothPermissionManager.f(): the manager at
        // index 0, the join point at index 1.
        BluetoothPermissionManager.showBluetoothEnableIntent((BluetoothPermissionManager) state[0], (JoinPoint) state[1]);

        return null;
    }
}
