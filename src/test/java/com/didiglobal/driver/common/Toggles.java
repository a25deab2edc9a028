package com.didiglobal.driver.common;

import android.content.Context;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;

import org.robolectric.RuntimeEnvironment;

/** Toggles as the config service hands them to the device. */
public final class Toggles {

    private Toggles() {
    }

    /**
     * The Flutter serving toggle, taken up by the app before an order comes (while a trip runs the
     * app keeps the value it had when the trip began).
     */
    public static void flutterServing(boolean on) {
        set("global_driver_flutter_serving_toggle", "{\"allow\":" + on + "}");
        FlutterApolloToggle.getInstance().getFlutterToggleAllowFirst("");
    }

    /** A toggle's value as the config service stores it, then read by the toggle SDK. */
    public static void set(String name, String value) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ApolloSdk.STORE, Context.MODE_PRIVATE).edit().putString(name, value).commit();
        ApolloSdk.init(app);
    }
}
