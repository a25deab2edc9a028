// Stand-in for DRouter, the maker's page and service router (served by no registry): looks up the
// implementation registered for a service type (DRouter.registerService), under an alias or none.
package com.didi.drouter.service;

import com.didi.drouter.api.DRouter;

public class ServiceLoader<T> {
    private final Class<T> type;
    private String alias = "";

    public ServiceLoader(Class<T> type) {
        this.type = type;
    }

    public ServiceLoader<T> setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
        return this;
    }

    public ServiceLoader<T> b(String alias) {
        return setAlias(alias);
    }

    /** The implementation registered under the alias, else the one without an alias; null when none is. */
    public T getService() {
        Object service = DRouter.serviceOf(type, alias);
        if (service == null && !alias.isEmpty()) {
            service = DRouter.serviceOf(type, "");
        }
        return type.cast(service);
    }

    public T a() {
        return getService();
    }
}
