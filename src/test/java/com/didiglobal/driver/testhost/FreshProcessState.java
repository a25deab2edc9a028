package com.didiglobal.driver.testhost;

import java.lang.reflect.Field;
import java.util.Collection;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host fix for Robolectric: a device starts the app in a new process, but Robolectric creates the
 * application again for every test in the same process. Before each test's start, the holders that
 * the previous test's start filled are emptied, as a new process has them: EventBus's default bus
 * (the app delegate's start installs one, and installing a second one throws), the loading manager
 * (its dialog belongs to a window of the previous test's application) and the toggle SDK's load and
 * state listeners (each start adds two, and each toggle load calls all of them, so the earlier
 * tests' listeners would fill ScheduleHelper's pool with device reports).
 */
public class FreshProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        clear("com.didichuxing.driver.sdk.util.LoadingManager", "instance");
        clear("com.didichuxing.apollo.sdk.ApolloSdk", "loadListeners");
        clear("com.didichuxing.apollo.sdk.ApolloSdk", "stateListeners");
    }

    private static void clear(String className, String fieldName) {
        try {
            Class<?> holder = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            Field field = holder.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object held = field.get(null);
            if (held instanceof Collection) {
                ((Collection<?>) held).clear();
            } else {
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + fieldName + " can't be cleared", e);
        }
    }
}
