/*
 * Queue strategy for id 1, subordinate to id 0. When both a head message and an incoming message
 * exist, it removes every current type-1 message, and it never reports preemption.
 */
package com.didiglobal.driver.component.base.card;

import com.didiglobal.driver.base.annotation.QueueBinding;
import com.didiglobal.driver.base.mmsc.AbsQueueStrategy;
import com.didiglobal.driver.base.mmsc.QueueMessage;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
@QueueBinding(strategyIds = 1, subordinateIds = 0)
public class WarningMessageCardQueue extends AbsQueueStrategy {
    @Override
    public boolean shouldPreempt(QueueMessage queueMessage) {
        QueueMessage head = peek();
        if (head != null && queueMessage != null) {
            for (QueueMessage message : mCurrentMessageSet) {
                if (message.getType() == 1) {
                    removeMessage(message);
                }
            }
        }
        return false;
    }
}
