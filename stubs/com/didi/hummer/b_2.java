/*
 * Stand-in for the Hummer engine's namespace config (com.didi.hummer.b, a scrambled name; the
 * maker's script engine, not served): the component registries that its pages get (n).
 */
package com.didi.hummer;

import java.util.List;

public interface b_2 {
    List<com.didi.hummer.b.a_2> n();
}
