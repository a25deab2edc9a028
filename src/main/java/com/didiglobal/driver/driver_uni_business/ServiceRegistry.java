/*
 * Keeps one global map from type name to service object; each register call stores under a key,
 * replacing any earlier service with that key.
 */
package com.didiglobal.driver.driver_uni_business;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public static Map<String, Object> registry = new HashMap<>();

    /**
     * 以首个实现接口的类名为key注册；没有接口时使用自身类名
     */
    public static void register(Object service) {
        if (service.getClass().getInterfaces().length == 0) {
            registry.put(service.getClass().getName(), service);
        } else {
            registry.put(service.getClass().getInterfaces()[0].getName(), service);
        }
    }
}
