/*
 * Builds and starts the intent for a Flutter page. open hands off to launch, which picks a
 * transparent or regular activity class and attaches the engine id, params and original route. It
 * adds the router name and launch mode as extras, starts the activity and then notifies the global
 * config.
 */
package com.didi.flutter.nacho;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;

public class BaseLauncher {

    private String[] routes;

    /**
     * Read from the global config when the launcher is constructed, so later config changes do not
     * reach existing instances.
     */
    private String engineName = Nacho.getConfig().getEngineId();
    private int launchMode = 0;
    public boolean transparent = false;

    public BaseLauncher(String route) {
        this.routes = new String[]{route};
    }

    public final String[] getRoutes() {
        return routes;
    }


    public void open(Context context, String route, String orignRoute, HashMap params) {
        launch(context, route, orignRoute, params);
    }

    protected void launch(Context context, String routerName, String orignRoute, HashMap params) {
        NachoFlutterActivity.IntentBuilder nachoActivityBuilder = NachoFlutterActivity.builder(transparent ? TransActivity.class : NachoFlutterActivity.class)
                .engineId(engineName)
                .params(params);
        nachoActivityBuilder.initialRoute(orignRoute);
        if (transparent) {
            nachoActivityBuilder.backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent);
        }
        Intent intent = nachoActivityBuilder.build(context);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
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
