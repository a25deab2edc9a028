/*
 * Reads the registry's private static providers map by reflection. For each registered type it
 * loads the type through ServiceFactory and compares how many instances of that type come out with
 * how many providers the registry lists. Every mismatch or load error is gathered into one failure
 * message.
 */
package com.didichuxing.foundation.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The gate: under the started app, each type the registry lists hands out each of its providers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    @Test
    public void everyRegisteredProviderIsCreatedThroughTheServiceFactory() throws Exception {
        Field field = ServiceRegistry.class.getDeclaredField("providers");
        field.setAccessible(true);
        List<String> failed = new ArrayList<>();
        // field.get(null) works because providers is static; only its keys are used.
        for (Class<?> type : ((Map<Class<?>, ?>) field.get(null)).keySet()) {
            int expected = ServiceRegistry.providersOf(type).size();
            int made = 0;
            String fault = null;
            try {
                for (Object provider : ServiceFactory.load(type)) {
                    if (type.isInstance(provider)) {
                        made++;
                    }
                }
            } catch (RuntimeException | LinkageError e) {
                // LinkageErrors are caught too, so one type that fails to load does not hide the
                // others.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                fault = e.getMessage() + " <- " + cause;
            }
            if (fault != null || made != expected) {
                failed.add(type.getName() + ": " + made + " of " + expected + (fault != null ? ", " + fault : ""));
            }
        }
        // An entry reads like "a.B: 1 of 2, msg <- cause", and every failing type is listed at
        // once.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
