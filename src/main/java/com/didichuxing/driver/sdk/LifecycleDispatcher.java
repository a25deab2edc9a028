/*
 * Delivers lifecycle events by name to a single DriverApplicationLifecycleListener created by
 * reflection through DriverApplication's class loader. When the class loads, it builds the
 * listener and a map from LifecycleListener method names to Method objects, then loads the
 * "security" native library. dispatch looks up the method for an event name and invokes it on the
 * listener with the given arguments. If the listener could not be created, every dispatch returns
 * without doing anything.
 */
package com.didichuxing.driver.sdk;

import android.util.Log;

import com.didichuxing.driver.sdk.log.DriverLogger;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class LifecycleDispatcher {

    /**
     * Built from DriverApplication's package, so the listener class must live in that same
     * package.
     */
    private static final String LISTENER_CLASS_NAME =
            DriverApplication.class.getPackage().getName() + ".DriverApplicationLifecycleListener";

    private static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

    public static final LifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Logs and returns null if the class cannot be loaded or instantiated.
     */
    private static Object createListenerInstance() {
        try {
            return Class
                    .forName(LISTENER_CLASS_NAME, true, DriverApplication.getInstance().getClassLoader())
                    .newInstance();
        } catch (final Exception e) {
            Log.e("LifecycleHandler", e.getLocalizedMessage(), e);
            return null;
        }
    }

    private final Object listener = createListenerInstance();
    /**
     * Keyed by method name only, so if LifecycleListener had overloads, one method per name would
     * survive.
     */
    private final Map<String, Method> methodsByName =
            Collections.unmodifiableMap(loadListenerMethods());

    static {
        // Static initializers run in textual order, so this runs after INSTANCE, and therefore the
        // listener, has been created.
        try {
            System.loadLibrary("security");
        } catch (final UnsatisfiedLinkError error) {
            DriverLogger.getInstance().logException("LifecycleHandler", error.getLocalizedMessage(), error);
        }
    }

    private LifecycleDispatcher() {
    }

    /**
     * With no listener, dispatch returns before any checks. Otherwise an empty argument list or an
     * unknown event name throws IllegalArgumentException. Invocation failures, including
     * exceptions thrown by the listener, are logged and not rethrown. Example:
     * dispatch("onProcessExit", ctx) finds onProcessExit and calls it with ctx.
     */
    void dispatch(final String lifecycle, final Object... args) {
        if (listener == null) {
            return;
        }
        if (args == null || args.length < 1) {
            throw new IllegalArgumentException("Too few arguments");
        }
        if (!methodsByName.containsKey(lifecycle)) {
            throw new IllegalArgumentException("Lifecycle " + lifecycle + " not found");
        }
        try {
            methodsByName.get(lifecycle).invoke(listener, args);
        } catch (final Exception e) {
            DriverLogger.getInstance().logException("LifecycleHandler", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Maps every public method of LifecycleListener, including inherited interface methods, by
     * name. If the interface cannot be loaded, the map stays empty and every dispatch to a live
     * listener throws "not found".
     */
    static Map<String, Method> loadListenerMethods() {
        final Map<String, Method> result = new HashMap<String, Method>();

        try {
            final Class<?> _interface = Class.forName(LifecycleListener.class.getName(),
                    true, DriverApplication.getInstance().getClassLoader());
            for (final Method method : _interface.getMethods()) {
                result.put(method.getName(), method);
            }
        } catch (final Exception e) {
            DriverLogger.getInstance().logException("LifecycleHandler", e.getLocalizedMessage(), e);
        }
        return result;
    }
}
