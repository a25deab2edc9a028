// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the base of
// a component invoker, which creates a native component for a script object and dispatches the
// script's method calls to it.
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.a_2;

public abstract class c {
    /** The page context that the invoker is bound to. */
    protected a_2 a;

    protected abstract Object a(Object instance, String methodName, Object[] params);

    protected abstract Object b(com.didi.hummer.core.engine.c jsValue, Object[] params);

    /** The script name of the component. */
    public abstract String a();

    public Object create(a_2 context, com.didi.hummer.core.engine.c jsValue, Object... params) {
        a = context;
        return b(jsValue, params);
    }

    public Object call(Object instance, String methodName, Object... params) {
        return a(instance, methodName, params);
    }
}
