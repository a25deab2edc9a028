/*
 * Contract for a message queue manager that holds a count, a limit and a state, and lets callers
 * add MessageIndex entries or clear them.
 */
package com.didiglobal.driver.home.component.message.mannager;

import com.didiglobal.driver.home.component.message.base.MessageIndex;

public interface MessageQueueListener {

    void setCount(int i);

    void add(MessageIndex index);

    int getState();

    void clear();

    int getLimit();

    void setLimit(int limit);
}
