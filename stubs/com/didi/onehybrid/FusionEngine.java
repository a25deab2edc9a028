/*
 * Stand-in for the entry of the maker's hybrid web container (not served): the table of bridge
 * modules exported by name, and the settings the web pages are served with (the defaults: no
 * offline bundles).
 */
package com.didi.onehybrid;

import com.didi.onehybrid.jsbridge.ExportModuleInfo;
import com.didi.onehybrid.jsbridge.ExportModuleRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FusionEngine {

    private static final Map<String, Class<?>> modules = new ConcurrentHashMap<>();
    private static volatile b_2 config = new b_2(null);

    private FusionEngine() {
    }

    /** Exports a bridge module under the name that pages call it by. */
    public static void export(String name, Class<?> moduleClass) {
        modules.put(name, moduleClass);
        ExportModuleRegistry.exportModules.put(name, new ExportModuleInfo(moduleClass));
    }

    public static void registerModule(String name, Class<?> moduleClass) {
        export(name, moduleClass);
    }

    public static Class<?> getExportModuleClass(String name) {
        return modules.get(name);
    }

    public static void setConfig(b_2 webConfig) {
        config = webConfig;
    }

    public static b_2 getInterceptor() {
        return config;
    }

    public static b_2 b() {
        return config;
    }

    public static void lazyInit() {
    }
}
