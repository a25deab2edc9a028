/*
 * Stand-in for a Hummer engine forwarding view invoker (com.didi.hummer.render.component.view.i, a
 * scrambled name; the maker's script engine, not served): a native view that a registry adds to
 * the pages' component invokers.
 */
package com.didi.hummer.render.component.view;

public abstract class i extends c {
}
