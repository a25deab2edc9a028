/*
 * Queue strategy for id 2, subordinate to id 0, that removes every current type-2 message whenever
 * a message is checked for preemption, and never reports preemption.
 */
package com.didiglobal.driver.component.base.card;

import com.didiglobal.driver.base.annotation.QueueBinding;
import com.didiglobal.driver.base.mmsc.AbsQueueStrategy;
import com.didiglobal.driver.base.mmsc.QueueMessage;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
@QueueBinding(strategyIds = 2, subordinateIds = 0)
public class FifoMessageCardQueue extends AbsQueueStrategy {

    @Override
    public boolean shouldPreempt(QueueMessage queueMessage) {
        for (QueueMessage message : mCurrentMessageSet) {
            if (message.getType() == 2) {
                removeMessage(message);
            }
        }
        return false;
    }
}
