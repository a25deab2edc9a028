// Stand-in for DRouter, the maker's page and service router (served by no registry): its bundle and
// map conversions.
package com.didi.drouter.b;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    /** The bundle's entries as a map. */
    public static Map<String, Object> a(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }
}
