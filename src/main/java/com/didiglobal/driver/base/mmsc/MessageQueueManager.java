/*
 * Singleton that loads all strategies, indexes them by the IDs in their QueueBinding annotation,
 * and holds the MessageSlot registry keyed by string. dispatch routes a message to the strategy
 * bound to its type. Strategies reach the slot map, the strategy table and subordinate pausing
 * through the StrategyHost callbacks, so showing a message pauses every strategy listed in its
 * subordinateIds. release drops the slot map and the singleton.
 */
package com.didiglobal.driver.base.mmsc;

import android.util.SparseArray;

import com.didiglobal.driver.base.annotation.QueueBinding;
import com.didiglobal.driver.component.cardviewnew.CardViewConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class MessageQueueManager {

    private static volatile MessageQueueManager instance;
    private SparseArray<AbsQueueStrategy> strategies = new SparseArray<>();
    private Map<String, MessageSlot> messageMap = new HashMap<>();

    /**
     * Shared by every strategy; posts a fresh CardViewConfig event on each dispatchNext call.
     */
    private final AbsQueueStrategy.QueueListener queueListener = new AbsQueueStrategy.QueueListener() {
        @Override
        public void onIdle() {
            EventBus.getDefault().post(new CardViewConfig());
        }
    };

    public interface StrategyHost {
        Map<String, MessageSlot> getMessageMap();

        SparseArray<AbsQueueStrategy> getStrategies();

        void dispatchMessage(QueueMessage msg);
    }

    /**
     * After release nulls the map, this returns an empty map, so dispatchNext stops showing
     * messages.
     */
    private StrategyHost strategyHost = new StrategyHost() {
        @Override
        public Map<String, MessageSlot> getMessageMap() {
            return messageMap == null ? Collections.<String, MessageSlot>emptyMap() : messageMap;
        }

        @Override
        public SparseArray<AbsQueueStrategy> getStrategies() {
            return strategies;
        }

        @Override
        public void dispatchMessage(QueueMessage msg) {
            notifySubordinates(msg);
        }
    };

    private MessageQueueManager() {
        // One strategy instance may be stored under several IDs. Null entries from the loader are
        // skipped.
        for (AbsQueueStrategy strategy : com.didichuxing.foundation.b.a_2.a(AbsQueueStrategy.class)) {
            if (strategy == null){
                continue;
            }
            strategy.setStrategyHost(strategyHost);
            QueueBinding annotation = strategy.getClass().getAnnotation(QueueBinding.class);
            for (int id : annotation.strategyIds()) {
                strategies.put(id, strategy);
            }
            strategy.setSubordinates(annotation.subordinateIds());
            strategy.setQueueListener(queueListener);
        }
    }

    /**
     * Double-checked locking on the volatile field builds one instance per release cycle.
     */
    public static MessageQueueManager getInstance() {
        if (instance == null) {
            synchronized (MessageQueueManager.class) {
                if (instance == null) {
                    instance = new MessageQueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送新消息
     */
    public void dispatch(QueueMessage message) {
        // Messages whose type has no bound strategy are dropped.
        AbsQueueStrategy queue = strategies.get(message.getType());
        if (queue != null) {
            queue.enqueue(message);
        }
    }

    /**
     * A later registration with the same key replaces the earlier slot; the slot starts out idle.
     */
    public void register(MessageSlot slot, String key) {
        if (messageMap != null) {
            messageMap.put(key, slot);
        }
        slot.onIdle();
    }

    /**
     * Clearing instance makes the next getInstance build a new manager and reload strategies.
     */
    public void release() {
        if (messageMap != null) {
            messageMap.remove("card_normal");
        }
        messageMap = null;
        instance = null;
    }

    public void pauseStrategy(int strategyId) {
        AbsQueueStrategy s = strategies.get(strategyId);
        if (s != null){
            s.pause();
        }
    }

    public void resumeStrategy(int strategyId) {
        AbsQueueStrategy s = strategies.get(strategyId);
        if (s != null){
            s.resume();
        }
    }

    /**
     * Called when a message is shown; pauses each subordinate strategy, which also removes
     * whatever it is showing.
     */
    private void notifySubordinates(QueueMessage message) {
        int[] sub = strategies.get(message.getType()).getSubordinates();
        for (int i : sub) {
            AbsQueueStrategy strategy = strategies.get(i);
            if (strategy != null) {
                strategy.pause();
            }
        }
    }

    public  void clearAll(){
        for (int i=0;i<strategies.size();i++){
            if (strategies.valueAt(i)!=null){
                strategies.valueAt(i).clear();
            }
        }
    }

    /**
     * Returns true as soon as any strategy reports pending work.
     */
    public boolean hasPending(){
        for (int i=0;i<strategies.size();i++){
            if (strategies.valueAt(i).hasPending()){
                return true;
            }
        }
        return false;
    }
}
