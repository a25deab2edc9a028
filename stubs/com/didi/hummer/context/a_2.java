// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the page
// context that holds the root layout, the registered component invokers and the native functions
// that scripts call by name. No script engine runs here; callers look components and functions up
// by name.
package com.didi.hummer.context;

import android.content.Context;

import com.didi.hummer.render.component.view.c;
import com.didi.hummer.render.style.HummerLayout;

import java.util.HashMap;
import java.util.Map;

public class a_2 extends HummerContext {
    private final HummerLayout root;
    private final Map<String, c> invokers = new HashMap<>();
    private final Map<String, com.didi.hummer.core.engine.a.a_2> functions = new HashMap<>();

    public a_2(Context base) {
        super(base);
        root = new HummerLayout(base);
    }

    /** Registers a component invoker under its script name. */
    public void a(c invoker) {
        invokers.put(invoker.a(), invoker);
    }

    /** Registers a native function that scripts call by name. */
    public void a(String name, com.didi.hummer.core.engine.a.a_2 function) {
        functions.put(name, function);
    }

    /** The context that hosts the page (its activity). */
    public Context n() {
        return getBaseContext();
    }

    /** The root layout of the page. */
    public HummerLayout j() {
        return root;
    }

    /** The page's script object; no script engine runs, so there is none. */
    public com.didi.hummer.core.engine.JSValue l() {
        return null;
    }

    public c getInvoker(String name) {
        return invokers.get(name);
    }

    public com.didi.hummer.core.engine.a.a_2 getFunction(String name) {
        return functions.get(name);
    }
}
