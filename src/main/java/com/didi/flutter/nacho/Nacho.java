package com.didi.flutter.nacho;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's Flutter container: one engine, kept in FlutterEngineCache under the configured engine
 * id, the router that maps Flutter routes to their launchers, and the controller of the open
 * Flutter screens. The app starts it with {@code Nacho.with(application)...start()}.
 */
public final class Nacho {

    /** The container's own channel: Dart asks it to open and close pages and reads the app info. */
    public static final String CHANNEL = "nacho";

    /** Requirement: the engine is started when something first needs it. */
    public enum LaunchMode {
        Requirement
    }

    private static final Nacho INSTANCE = new Nacho();

    private final Config config = new Config();
    private final Router router = new Router();
    private final ActivityController activityController = new ActivityController();
    private Application application;
    private LaunchMode launchMode = LaunchMode.Requirement;
    private NachoHooks.InfoProvider infoProvider = new NachoHooks.InfoProvider();
    private NachoHooks.RouteInterceptor routeInterceptor;
    private FlutterEngine engine;
    private MethodChannel channel;

    private Nacho() {
    }

    public static Nacho get() {
        return INSTANCE;
    }

    public static Nacho getInstance() {
        return INSTANCE;
    }

    public static Config getConfig() {
        return INSTANCE.config;
    }

    public static Router router() {
        return INSTANCE.router;
    }

    public static NachoRouter getRouter() {
        return INSTANCE.router;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    /** True once the engine runs. */
    public boolean isReady() {
        return engine != null;
    }

    /** The engine, started on first use; null before the container is started. */
    public synchronized FlutterEngine getEngine() {
        if (engine == null && application != null) {
            engine = new FlutterEngine(application);
            FlutterEngineCache.getInstance().put(config.getEngineId(), engine);
            channel = new MethodChannel(engine.getDartExecutor(), CHANNEL);
            channel.setMethodCallHandler(activityController);
            init();
        }
        return engine;
    }

    public String getEngineId() {
        return config.getEngineId();
    }

    public ActivityController getActivityController() {
        return activityController;
    }

    /** Hands Dart the app's info again (language, region...), as after a settings change. */
    public void init() {
        if (channel != null) {
            channel.invokeMethod("init", infoProvider.getInfo(application));
        }
    }

    public void notifyLaunched() {
        config.onPageLaunched();
    }

    public void openPage(Context context, String route) {
        router.open(context, route);
    }

    /** Sets the container up; start() makes the settings current. */
    public static final class Builder {
        private final Application application;
        private LaunchMode launchMode = LaunchMode.Requirement;
        private NachoHooks.InfoProvider infoProvider = new NachoHooks.InfoProvider();
        private NachoHooks.RouteInterceptor routeInterceptor;

        Builder(Application application) {
            this.application = application;
        }

        public Builder launchMode(LaunchMode launchMode) {
            this.launchMode = launchMode;
            return this;
        }

        public Builder infoProvider(NachoHooks.InfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public Builder routeInterceptor(NachoHooks.RouteInterceptor routeInterceptor) {
            this.routeInterceptor = routeInterceptor;
            return this;
        }

        /** Makes the settings current; an engine of a start with another application is let go. */
        public Nacho start() {
            synchronized (INSTANCE) {
                if (INSTANCE.engine != null && INSTANCE.application != application) {
                    INSTANCE.engine.destroy();
                    FlutterEngineCache.getInstance().put(INSTANCE.config.getEngineId(), null);
                    INSTANCE.engine = null;
                    INSTANCE.channel = null;
                }
                INSTANCE.application = application;
                INSTANCE.launchMode = launchMode;
                INSTANCE.infoProvider = infoProvider;
                INSTANCE.routeInterceptor = routeInterceptor;
            }
            return INSTANCE;
        }
    }

    /** The container's settings. */
    public static final class Config {
        private final String engineId = "_NACHO_ENGINE";
        private final boolean keepHostActivity = false;

        public String getEngineId() {
            return engineId;
        }

        /** Whether a page closed from Dart leaves a native host screen open. */
        public boolean keepHostActivity() {
            return keepHostActivity;
        }

        /** A page is being opened: in Requirement mode its engine starts now, if it has not yet. */
        public void onPageLaunched() {
            if (INSTANCE.launchMode == LaunchMode.Requirement) {
                INSTANCE.getEngine();
            }
        }
    }

    /**
     * Routes to launchers. A route that no launcher serves goes to the route interceptor, which
     * the app uses to open native pages that Dart names.
     */
    public static final class Router implements NachoRouter {
        private final Map<String, BaseLauncher> launchers = new HashMap<>();

        public Router register(BaseLauncher launcher) {
            synchronized (launchers) {
                for (String route : launcher.getRoutes()) {
                    launchers.put(route, launcher);
                }
            }
            return this;
        }

        @Override
        public NachoRouter configure(BaseLauncher configurable) {
            return register(configurable);
        }

        public boolean open(Context context, String route) {
            return open(context, route, new HashMap<>());
        }

        /** The route's path (before any '?') picks the launcher; the whole route is the page's initial route. */
        public boolean open(Context context, String route, HashMap<String, Object> params) {
            if (route == null) {
                return false;
            }
            int query = route.indexOf('?');
            String routerName = query < 0 ? route : route.substring(0, query);
            BaseLauncher launcher;
            synchronized (launchers) {
                launcher = launchers.get(routerName);
            }
            if (launcher != null) {
                launcher.open(context, routerName, route, params);
                return true;
            }
            NachoHooks.RouteInterceptor interceptor = INSTANCE.routeInterceptor;
            if (interceptor != null && interceptor.interceptRoute(context, route, params)) {
                return true;
            }
            Log.w("Nacho", "no page for route " + route);
            return false;
        }

        @Override
        public boolean start(Context context, String routerName, HashMap<String, Object> params) {
            return open(context, routerName, params);
        }

        @Override
        public boolean start(Context context, String routerName) {
            return open(context, routerName);
        }
    }

    /**
     * Keeps the open Flutter screens, newest last, and answers the container channel's calls
     * through its channel handler: "openPage" opens the route in "_nacho_url", "closePage" closes
     * the top screen.
     */
    public static final class ActivityController implements MethodChannel.MethodCallHandler {
        private final List<Activity> activities = new ArrayList<>();
        private NachoChannelHandler channelHandler = new NachoChannelHandler();

        public void setChannelHandler(NachoChannelHandler channelHandler) {
            this.channelHandler = channelHandler;
        }

        void onCreated(Activity activity) {
            activities.add(activity);
        }

        void onDestroyed(Activity activity) {
            activities.remove(activity);
        }

        /** The top Flutter screen, or null. */
        public Activity getTopActivity() {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }

        @Override
        public void onMethodCall(io.flutter.plugin.common.MethodCall call, MethodChannel.Result result) {
            switch (call.method) {
                case "openPage":
                    channelHandler.handleOpenPage(getTopActivity(), call, result);
                    break;
                case "closePage":
                    channelHandler.finishActivity(getTopActivity());
                    result.success(true);
                    break;
                case "getInfo":
                    result.success(INSTANCE.infoProvider.getInfo(INSTANCE.application));
                    break;
                default:
                    result.notImplemented();
            }
        }
    }
}
