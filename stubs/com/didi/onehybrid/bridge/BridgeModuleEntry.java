/*
 * Stand-in for the hybrid library's entry of one bridge module of a page (maker's hybrid library,
 * not served): the module's instance, and its methods by the names a page calls them by.
 */
package com.didi.onehybrid.bridge;

import java.lang.reflect.Method;

public final class BridgeModuleEntry {

    private final Object moduleInstance;

    public BridgeModuleEntry(Object moduleInstance) {
        this.moduleInstance = moduleInstance;
    }

    public Object getModuleInstance() {
        return moduleInstance;
    }

    /** The method marked with the name (by BridgeMethod, JsMethod, JsMethod2 or the short mark), or null. */
    public Method findMethod(String name) {
        for (Method method : moduleInstance.getClass().getMethods()) {
            for (String called : namesOf(method)) {
                if (called.equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static String[] namesOf(Method method) {
        BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
        if (bridgeMethod != null) {
            return bridgeMethod.names();
        }
        JsMethod jsMethod = method.getAnnotation(JsMethod.class);
        if (jsMethod != null) {
            return jsMethod.value();
        }
        JsMethod2 jsMethod2 = method.getAnnotation(JsMethod2.class);
        if (jsMethod2 != null) {
            return jsMethod2.name().isEmpty() ? jsMethod2.value() : new String[]{jsMethod2.name()};
        }
        com.didi.onehybrid.jsbridge.JsMethod2 exported = method.getAnnotation(com.didi.onehybrid.jsbridge.JsMethod2.class);
        if (exported != null) {
            return exported.value();
        }
        com.didi.onehybrid.b.i mark = method.getAnnotation(com.didi.onehybrid.b.i.class);
        return mark != null ? mark.a() : new String[0];
    }
}
