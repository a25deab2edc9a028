/*
 * Stand-in for the easy adapter library (me.xsfdev.easyadapterlib): the row item under its long names.
 * It is the same item as a_2: getData() is d(), getSpanSize() b(), viewType() c().
 */
package me.xsfdev.easyadapterlib;

public interface AdapterItem extends a_2<Object> {
    Object getData();

    int getSpanSize();

    int viewType();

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
