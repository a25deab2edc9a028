package com.google.android.libraries.navigation.internal.pw;

import com.google.android.libraries.navigation.internal.px.y;
import com.google.android.libraries.navigation.internal.pv.ag;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the navigation settings: what each key is set to. */
public class d {
    private final java.util.Map<y, Object> values = new java.util.concurrent.ConcurrentHashMap<>();

    public Object a(y key) {
        return values.computeIfAbsent(key, k -> new ag());
    }
}
