/*
 * Immutable wrapper for an int index; it is the base type that message presenters bind and unbind.
 */
package com.didiglobal.driver.home.component.message.base;

public class MessageIndex {
    private final int index;

    public MessageIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
