/*
 * Stand-in for the Hummer engine's default navigator (com.didi.hummer.adapter.navigator.impl.c, a
 * scrambled name; the maker's script engine, not served): a page's scripts open another page
 * through it (a), and the result intent of the page that closes comes back as a map of its
 * extras (a(Intent)).
 */
package com.didi.hummer.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.b;

import java.util.HashMap;
import java.util.Map;

public abstract class c {

    public abstract void a(Context context, NavPage page, b callback);

    /** The result's extras, or null when there is none. */
    protected Map<String, Object> a(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (String key : extras.keySet()) {
            result.put(key, extras.get(key));
        }
        return result;
    }
}
