/*
 * Declares a diversion run's lifecycle: start, add items with optional counts, query items, reset.
 */
package com.didi.map.common.diversion;

import java.util.List;

public interface DiversionController {
    void start();

    void addItem(String id);

    void addItemWithCount(String id, int count);

    boolean isRunning();

    List<String> getItems();

    void reset();
}
