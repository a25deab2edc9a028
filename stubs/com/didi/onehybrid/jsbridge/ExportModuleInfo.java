/*
 * Stand-in for the hybrid library's record of one exported bridge module (maker's hybrid library,
 * not served): its class, and its methods marked JsMethod2 under each name a page calls them by.
 */
package com.didi.onehybrid.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ExportModuleInfo {

    private final Class<?> exportClass;
    private final Map<String, Method> exportMethods = new HashMap<>();

    public ExportModuleInfo(Class<?> exportClass) {
        this.exportClass = exportClass;
        for (Method method : exportClass.getMethods()) {
            JsMethod2 jsMethod = method.getAnnotation(JsMethod2.class);
            if (jsMethod != null) {
                for (String name : jsMethod.value()) {
                    exportMethods.put(name, method);
                }
            }
        }
    }

    public Class<?> getExportClass() {
        return exportClass;
    }

    /** The method a page calls by this name, or null. */
    public Method getExportMethod(String name) {
        return exportMethods.get(name);
    }
}
