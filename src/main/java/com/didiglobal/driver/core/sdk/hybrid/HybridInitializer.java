/*
 * Runs as an application delegate at start-up. onCreate installs a DriverWebConfig built from the
 * application into FusionEngine, then exports every class in MODULES in array order. Each class's
 * exported name is read through reflection at that moment, so adding a module means listing it
 * here and, if pages call it by another name, giving it the mark.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.driver.sdk.ApplicationDelegate;
import com.didichuxing.driver.sdk.AppContext;
import com.didiglobal.api.hybrid.HybridMethod;
import com.didiglobal.driver.core.sdk.hybrid.module.BusinessModule;
import com.didiglobal.driver.core.sdk.hybrid.module.DownloadModule;
import com.didiglobal.driver.core.sdk.hybrid.module.EntranceModule;
import com.didiglobal.driver.core.sdk.hybrid.module.FileModule;
import com.didiglobal.driver.core.sdk.hybrid.module.ImageModule;
import com.didiglobal.driver.core.sdk.hybrid.module.InfoModule;
import com.didiglobal.driver.core.sdk.hybrid.module.JavaScriptBridgeModule;
import com.didiglobal.driver.core.sdk.hybrid.module.NavModule;
import com.didiglobal.driver.core.sdk.hybrid.module.NewPageModule;
import com.didiglobal.driver.core.sdk.hybrid.module.OrderModule;
import com.didiglobal.driver.core.sdk.hybrid.module.RequestModule;
import com.didiglobal.driver.core.sdk.hybrid.module.RunningStateModule;
import com.didiglobal.driver.core.sdk.hybrid.module.ShareModule;
import com.didiglobal.driver.core.sdk.hybrid.module.SwapCarModule;
import com.didiglobal.driver.core.support.webview.module.RussiaMapNavigationModule;

/**
 * Sets the web container up when the application starts: the driver's web settings, and the
 * bridge modules that the driver's pages call, each exported under the name that its HybridMethod
 * mark gives (the pages' DidiBridgeAdapter is JavaScriptBridgeModule), else its class's simple name.
 */
public class HybridInitializer extends ApplicationDelegate {

    /**
     * Fifteen classes; a module missing from this array is not exported by onCreate.
     */
    private static final Class<?>[] MODULES = {
            BusinessModule.class, DownloadModule.class, EntranceModule.class, FileModule.class,
            ImageModule.class, InfoModule.class, NavModule.class, NewPageModule.class, OrderModule.class,
            RequestModule.class, RunningStateModule.class, ShareModule.class, SwapCarModule.class,
            JavaScriptBridgeModule.class, RussiaMapNavigationModule.class
    };

    @Override
    public void onCreate(AppContext appContext) {
        FusionEngine.setConfig(new DriverWebConfig(appContext.getApplication()));
        for (Class<?> module : MODULES) {
            // An unmarked class gets null here and is exported by its simple name; FileModule, for
            // example, is exported as "FileModule". Only a mark retained at runtime is seen.
            HybridMethod mark = module.getAnnotation(HybridMethod.class);
            FusionEngine.export(mark != null ? mark.actionNames() : module.getSimpleName(), module);
        }
    }
}
