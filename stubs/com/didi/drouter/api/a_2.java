// Stand-in for DRouter, the maker's page and service router (served by no registry): builds a request.
package com.didi.drouter.api;

import com.didi.drouter.router.i;
import com.didi.drouter.service.ServiceLoader;

public final class a_2 {
    private a_2() {
    }

    public static i a(String uri) {
        return DRouter.build(uri);
    }

    public static <T> ServiceLoader<T> a(Class<T> service) {
        return DRouter.build(service);
    }
}
