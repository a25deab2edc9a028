/*
 * Stand-in for the hybrid library's table of exported bridge modules, by module name (maker's
 * hybrid library, not served).
 */
package com.didi.onehybrid.jsbridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExportModuleRegistry {

    public static final Map<String, ExportModuleInfo> exportModules = new ConcurrentHashMap<>();

    private ExportModuleRegistry() {
    }
}
