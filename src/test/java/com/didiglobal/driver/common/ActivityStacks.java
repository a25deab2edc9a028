package com.didiglobal.driver.common;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The app registers its activity stack once per process, on the first application; each Robolectric
 * test has an application of its own. This registers the stack on the test's application.
 */
public final class ActivityStacks {

    private ActivityStacks() {
    }

    public static void trackThisApplication() throws ReflectiveOperationException {
        Field registered = ActivityStackManager.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(null, false);
        ActivityStackManager.getInstance().register(RuntimeEnvironment.getApplication());
    }
}
