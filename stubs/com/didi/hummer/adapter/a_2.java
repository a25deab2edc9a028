/*
 * Stand-in for the Hummer engine's tracking adapter (com.didi.hummer.adapter.a, a scrambled name;
 * the maker's script engine, not served), one per namespace: the events of its pages and the
 * bundle version each page loaded from go to the app's analytics.
 */
package com.didi.hummer.adapter;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {

    private static final Map<String, a_2> byNamespace = new ConcurrentHashMap<>();

    private final String namespace;

    private a_2(String namespace) {
        this.namespace = namespace;
    }

    public static a_2 f(String namespace) {
        return byNamespace.computeIfAbsent(String.valueOf(namespace), a_2::new);
    }

    /** An event of the namespace's pages. */
    public void a(String event, Map<String, Object> params) {
        Map<String, Object> attrs = new HashMap<>(params);
        attrs.put("namespace", namespace);
        OmegaSDKAdapter.trackEvent(event, attrs);
    }

    /** The bundle module and version that a page url loaded from. */
    public void a(String url, String moduleName, String version) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", url);
        attrs.put("module", moduleName);
        attrs.put("version", version);
        a("hummer_page_bundle", attrs);
    }
}
