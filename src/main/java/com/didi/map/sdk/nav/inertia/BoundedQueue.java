/*
 * Keeps the most recent elements in insertion order on a LinkedList, up to a capacity fixed at
 * construction; adding to a full queue first drops the oldest element.
 */
package com.didi.map.sdk.nav.inertia;

import java.util.LinkedList;

/**
 * 固定容量的队列，满了之后会丢弃最早加入的元素
 */

public class BoundedQueue<E> {
    private LinkedList<E> items = new LinkedList<E>();
    private int capacity;

    public BoundedQueue(int maxSize) {
        this.capacity = maxSize;
    }

    /**
     * Evicting before offering stops the size from growing past capacity: with capacity 3 and
     * contents a, b, c, adding d leaves b, c, d.
     */
    public void add(E item) {
        if (items.size() >= capacity) {
            items.poll();
        }
        items.offer(item);
    }

    public E last() {
        if (items.size() == 0) {
            return null;
        }
        return items.getLast();
    }

    public void removeHead() {
        if (items == null) {
            return;
        }
        if (items.size() > 0) {
            items.poll();
        }
    }

    /**
     * Unlike last(), this throws NoSuchElementException on an empty queue instead of returning
     * null.
     */
    public E first() {
        return items.getFirst();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i));
            sb.append(" ");
        }
        return sb.toString();
    }
}
