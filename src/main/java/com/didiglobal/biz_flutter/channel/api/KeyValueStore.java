/*
 * Declares a membership check and an add operation for string entries.
 */
package com.didiglobal.biz_flutter.channel.api;

public interface KeyValueStore {

    boolean hasEntry(String pageStack);

    void addEntry(String pageRouter);
}
