/*
 * Stand-in for a Hummer engine component registry (com.didi.hummer.b.a, a scrambled name; the
 * maker's script engine, not served): the native views it adds to each page (a) and its native
 * module (b).
 */
package com.didi.hummer.b;

import com.didi.hummer.render.component.view.i;

import java.util.Set;

public interface a_2 {
    Set<i> a();

    b b();
}
