/*
 * Process-wide lookup point for service implementations: callers take the shared instance from
 * getInstance, then call load with a service type to get its implementations.
 */
package com.didi.g.services;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.didichuxing.foundation.services.ServiceFactory;

/**
 * 服务查找入口，load 委托给 ServiceFactory
 */
public class ServiceRegistry {

    private Map<Class, Object> providers = new ConcurrentHashMap<>();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ServiceRegistry instance = new ServiceRegistry();


    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Each call delegates to ServiceFactory anew and hands back its iterator.
     */
    public <S> Iterator<S> load(Class<S> service) {
        return ServiceFactory.load(service).iterator();
    }
}
