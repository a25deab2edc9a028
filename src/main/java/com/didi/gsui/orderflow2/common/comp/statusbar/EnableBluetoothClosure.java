/*
 * AroundClosure whose run ignores its arguments and calls
 * BluetoothPermissionManager.startBluetoothEnable with the manager and join point that e() stored,
 * in that order, in the state array.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnableBluetoothClosure extends AroundClosure {
    
    public EnableBluetoothClosure(Object[] args) {
        super(args);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BluetoothPermissionManager permissionManager = (BluetoothPermissionManager) state[0];
        BluetoothPermissionManager.startBluetoothEnable(permissionManager, (JoinPoint)state[1]);
        return null;
    }

}
