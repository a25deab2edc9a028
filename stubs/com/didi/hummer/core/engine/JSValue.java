// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): a value held by the script side.
package com.didi.hummer.core.engine;

public interface JSValue {
    /** Keeps the value alive on the script side while native code holds it; no engine here. */
    default void protect() {
    }

    /** Calls a function of this script object; without an engine nothing answers. */
    default Object callFunction(String name, Object... args) {
        return null;
    }

    /** Lets the script side collect the value again. */
    default void unprotect() {
    }
}
