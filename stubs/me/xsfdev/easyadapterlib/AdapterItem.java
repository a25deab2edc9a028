/*
 * Stand-in for the easy adapter library (me.xsfdev.easyadapterlib): the row item under its long names.
 * It is the same item as a_2: getData() is d(), getSpanSize() b(), viewType() and getViewType() c(). An item implements
 * one set of names; each name of the other set answers through it.
 */
package me.xsfdev.easyadapterlib;

public interface AdapterItem extends a_2<Object> {
    default Object getData() {
        return d();
    }

    default int getSpanSize() {
        return b();
    }

    default int viewType() {
        return c();
    }

    default int getViewType() {
        return c();
    }

    @Override
    default Object d() {
        return getData();
    }

    @Override
    default int b() {
        return getSpanSize();
    }

    @Override
    default int c() {
        return viewType();
    }
}
