// Stand-in for DRouter, the maker's page and service router (served by no registry): its route store.
package com.didi.drouter.store;

import com.didi.drouter.api.DRouter;

import java.util.Collections;
import java.util.List;

public class d {
    /** The targets held for the key: the registered one, or none. */
    public static List<Object> a(String key) {
        Object target = DRouter.targetOf(key);
        return target == null ? Collections.emptyList() : Collections.singletonList(target);
    }
}
