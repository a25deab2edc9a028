package com.didi.flutter.nacho;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The app's hooks into the Flutter container. */
public final class NachoHooks {

    private NachoHooks() {
    }

    /** The app info that Dart reads at start; the app extends the base map. */
    public static class InfoProvider {
        public Map<String, Object> getInfo(Context context) {
            Map<String, Object> info = new HashMap<>();
            info.put("platform", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("model", Build.MODEL);
            return info;
        }
    }

    /** Gets the routes that no launcher serves; true when it handled the route. */
    public abstract static class RouteInterceptor {
        protected abstract boolean interceptRoute(Context context, String route, HashMap<String, Object> parameters);
    }
}
