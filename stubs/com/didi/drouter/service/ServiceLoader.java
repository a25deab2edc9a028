// Stand-in for DRouter, the maker's page and service router (served by no registry): the service
// lookup that DRouter.build(Interface.class) starts. getService gives the implementation registered
// for the interface and alias: a new instance of a registered class, or the registered instance.
package com.didi.drouter.service;

import com.didi.drouter.api.DRouter;

public class ServiceLoader<T> {
    private final Class<T> service;
    private String alias = "";

    public ServiceLoader(Class<T> service) {
        this.service = service;
    }

    public ServiceLoader<T> setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
        return this;
    }

    public ServiceLoader<T> b(String alias) {
        return setAlias(alias);
    }

    @SuppressWarnings("unchecked")
    public T getService() {
        Object implementation = DRouter.serviceOf(service, alias);
        if (implementation instanceof Class) {
            try {
                return (T) ((Class<?>) implementation).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + ((Class<?>) implementation).getName(), e);
            }
        }
        return (T) implementation;
    }

    public T a() {
        return getService();
    }
}
