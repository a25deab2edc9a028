/*
 * Stand-in for the hybrid library's JavaScript bridge of one web view (maker's hybrid library, not
 * served): finds the module exported under a name, made once for the page's container.
 */
package com.didi.onehybrid.bridge;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;

public final class JavascriptBridge {

    private final FusionWebView webView;

    public JavascriptBridge(FusionWebView webView) {
        this.webView = webView;
    }

    /** The entry of the module exported under the name, or null when none is or the page's container can't host it. */
    public BridgeModuleEntry findModule(String name) {
        Class<?> moduleClass = FusionEngine.getExportModuleClass(name);
        Object module = moduleClass == null ? null : webView.getExportModule(moduleClass);
        return module == null ? null : new BridgeModuleEntry(module);
    }
}
