/*
 * Stand-in for a Hummer engine native module (com.didi.hummer.b.b, a scrambled name; the maker's
 * script engine, not served): the function that scripts call by its name (a, b), unless it is
 * turned off (c).
 */
package com.didi.hummer.b;

public interface b {
    String a();

    com.didi.hummer.core.engine.a.a_2 b();

    boolean c();
}
