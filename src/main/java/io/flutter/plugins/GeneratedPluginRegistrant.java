package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter plug-ins, which the engine registers when it is created (Flutter's tooling
 * writes this list from the app's plug-in packages).
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.didiglobal.driver.driver_bridge.DriverBridgePlugin());
        flutterEngine.getPlugins().add(new com.didi.dvm.patch.dvm_patch.DvmPatchPlugin());
        flutterEngine.getPlugins().add(new com.didiglobal.didi_logger.DidiLoggerPlugin());
        flutterEngine.getPlugins().add(new com.wallet.flutter.wallet_flutter.rpc.RpcPlugin());
        flutterEngine.getPlugins().add(new com.wallet.flutter.wallet_flutter.base.MethodHandlers());
    }
}
