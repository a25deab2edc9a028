/*
 * Queue strategy for id 0. An incoming message that differs from the head evicts the head. On each
 * tick, while the queue is not empty, expired type-0 messages are paused. Once currentTime reaches
 * 3000, onShown is called on the card slot bound to each current message, on every tick from then
 * on.
 */
package com.didiglobal.driver.component.base.card;

import com.didiglobal.driver.base.annotation.QueueBinding;
import com.didiglobal.driver.base.mmsc.AbsQueueStrategy;
import com.didiglobal.driver.base.mmsc.MessageSlot;
import com.didiglobal.driver.base.mmsc.QueueMessage;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
@QueueBinding(strategyIds = 0)
public class CommonMessageCardQueue extends AbsQueueStrategy {
    @Override
    public boolean shouldPreempt(QueueMessage queueMessage) {
        QueueMessage head = peek();
        if (head != null && queueMessage != null && !queueMessage.equals(head)) {
            poll();
        }

        return false;
    }

    @Override
    public void onTick2(long currentTime) {

        super.onTick2(currentTime);
        for (QueueMessage message : mCurrentMessageSet) {
            if (!isEmpty() && message.getType() == 0) {
                // Duration is multiplied by 1000 before the comparison, so a duration of 5 pauses
                // the message once currentTime reaches 5000.
                if (currentTime >= message.getDuration() * 1000) {
                    pauseMessage(message);
                }
            }
            if (currentTime >= 3000 && mManagerBond != null && mManagerBond.getMessageMap() != null) {
                MessageSlot slot = mManagerBond.getMessageMap().get(message.getKey());
                if (slot instanceof BaseMessageCardView) {
                    ((BaseMessageCardView) slot).onShown();
                }
            }
        }
    }

}
