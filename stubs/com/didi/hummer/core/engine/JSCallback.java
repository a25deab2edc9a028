// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): a script function that native code calls back.
package com.didi.hummer.core.engine;

public interface JSCallback extends JSValue {
    Object call(Object... params);

    /** The native side is done with the function. */
    default void release() {
    }
}
