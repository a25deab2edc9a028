/*
 * Around-closure whose run ignores its argument array. It casts the first two captured state
 * entries to the request and join point, passes them to onBluetoothGranted and returns null.
 */
package com.didi.gsui.main.singlemap.mapkit.bizpresenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ 织入生成的环绕闭包
public class PresenterAspectClosure extends AroundClosure
{
    public PresenterAspectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BluetoothPermissionRequest.onBluetoothGranted((BluetoothPermissionRequest)this.state[0], (JoinPoint)this.state[1]);
        return null;
    }
}
