package com.didi.map.sdk.sharetrack.util;

import java.util.LinkedList;

/**
 * A list that keeps the latest entries only: once it holds its capacity, each add drops the oldest.
 */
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
