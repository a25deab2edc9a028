/*
 * Dynamic-proxy handler that forwards each call, with its arguments, to one fixed target object.
 */
package com.sdk.poibase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MethodForwardingHandler implements InvocationHandler {
    private Object target;

    public MethodForwardingHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        // The target's return value is dropped, and null is returned to the proxy caller.
        method.invoke(target, args);
        return null;
    }
}
