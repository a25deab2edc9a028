// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): a native function that scripts call by name.
package com.didi.hummer.core.engine.a;

public interface a_2 {
    Object call(Object... params);
}
