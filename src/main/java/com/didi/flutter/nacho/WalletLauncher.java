/*
 * Launcher variant that always opens WalletFlutterActivity with the "_NACHO_ENGINE" engine id and
 * never in transparent mode. Otherwise it follows the same intent steps as the base launch.
 */
package com.didi.flutter.nacho;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class WalletLauncher extends BaseLauncher {

    /**
     * These private fields are separate from BaseLauncher's own, so this launch uses the fixed
     * engine id rather than the one read from config.
     */
    private String engineName = "_NACHO_ENGINE";
    private int launchMode = 0;

    public WalletLauncher(String route) {
        super(route);
    }

    @Override
    protected void launch(Context context, String routerName, String orignRoute, HashMap params) {
        NachoFlutterActivity.IntentBuilder nachoActivityBuilder = NachoFlutterActivity.builder(WalletFlutterActivity.class)
                .engineId(engineName)
                .params(params);
        nachoActivityBuilder.initialRoute(orignRoute);
        Intent intent = nachoActivityBuilder.build(context);
        if (!(context instanceof Activity)) {
            //可以根据情况来添加flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("_nacho_routerName", routerName);
        intent.putExtra("_nacho_launch_mode", launchMode);
        context.startActivity(intent);
        Nacho.getConfig().onPageLaunched();
    }
}
