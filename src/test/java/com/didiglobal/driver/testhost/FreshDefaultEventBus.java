package com.didiglobal.driver.testhost;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host fix for Robolectric: a device starts the app in a new process, so the app delegate's start
 * installs EventBus's default bus into an empty slot (installing a second one throws). Robolectric
 * creates the application again for every test in the same process; before each test's start the
 * default bus that the previous test's start installed is cleared, as a new process would have it.
 */
public class FreshDefaultEventBus implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Class<?> eventBus = Class.forName("org.greenrobot.eventbus.EventBus", true,
                    Thread.currentThread().getContextClassLoader());
            Field defaultInstance = eventBus.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("EventBus's default bus can't be cleared", e);
        }
    }
}
