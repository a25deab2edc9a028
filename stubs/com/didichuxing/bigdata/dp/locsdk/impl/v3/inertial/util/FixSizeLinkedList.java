/*
 * Stand-in for the location SDK's bounded list (not served): keeps the latest entries only, the
 * oldest dropping out once the capacity is reached.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.util;

import java.util.LinkedList;

public class FixSizeLinkedList<T> extends LinkedList<T> {

    private final int capacity;

    public FixSizeLinkedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        while (size() > capacity) {
            removeFirst();
        }
        return true;
    }
}
