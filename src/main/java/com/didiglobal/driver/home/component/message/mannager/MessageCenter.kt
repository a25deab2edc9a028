/*
 * Routes incoming messages to presenter handlers found through ServiceFactory and reports their
 * state to a single MessageCardCallback. Each handler is keyed by its getCount value, and a
 * message goes to the handler whose key equals message.getIndex. All handlers share
 * dispatchListener as their manager; it forwards index and position to the callback and posts
 * ExpandFlag on the EventBus. Handler keys are iterated from largest to smallest.
 */
package com.didiglobal.driver.home.component.message.mannager

import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.home.component.message.base.BaseMessageCard
import com.didiglobal.driver.home.component.message.base.MessageCardCallback
import com.didiglobal.driver.home.component.message.base.MessageCardPresenter2
import com.didiglobal.driver.home.component.message.base.MessageIndex
import com.didiglobal.driver.home.state.ExpandFlag
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

/**
 * 消息中心，负责处理所有消息
 */
class MessageCenter private constructor() {

    companion object {
        @JvmStatic
        val instance: MessageCenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageCenter() }
    }

    /**
     * 消息卡片回调
     */
    private var listener: MessageCardCallback? = null

    /**
     * 消息处理器，按类型从大到小排序
     */
    private val handlers = TreeMap<Int, MessageCardPresenter2<MessageIndex, BaseMessageCard<MessageIndex>>>(Comparator { o1, o2 ->
        compareTypes(o1, o2)
    })

    /**
     * 为避免消息飘条一次只展示1条（cardIndex=0）,高等级的消息依然有多条，所以需要回调机制
     */
    private val dispatchListener = object : MessageQueueListener {
        override fun add(message: MessageIndex) {
            // Each add forwards the message and then checks the expand flag again.
            listener?.setIndex(message)
            clear()
        }

        override @Synchronized fun setCount(index: Int) {
            listener?.setPosition(index)
            clear()
        }

        override @Synchronized fun clear() {
            // Posts only when the callback reports position 1; the flag is true when all handlers
            // together hold more than one item, for example one ban item plus two common items
            // gives 3.
            if (listener?.getPosition() == 1) {
                EventBus.getDefault().post(ExpandFlag(messageCount > 1))
            }
        }

        // Without a callback the limit is 0, and getState falls back to 1.
        override fun getLimit() = listener?.getPriority() ?: 0

        override @Synchronized fun setLimit(value: Int) {
            if (listener?.getPosition() == 1) {
                // Resumes each handler whose key is below value: a value of 3 resumes a handler
                // keyed 1 but not one keyed 3.
                handlers.keys.forEach {
                    if (it < value) handlers[it]?.resume()
                }
            }
        }

        override fun getState() = listener?.getPosition() ?: 1

    }

    init {
        ServiceFactory.getServices(MessageCardPresenter2::class.java)
                .forEach {
                    // Null services are skipped, and a later handler with the same getCount
                    // replaces the earlier one in the map.
                    it ?: return@forEach
                    it.manager = dispatchListener
                    handlers[it.getCount()] = it as MessageCardPresenter2<MessageIndex, BaseMessageCard<MessageIndex>>
                }
    }

    /**
     * Subtracting in reverse sorts keys in descending order; compareTypes(3, 1) is -2, so key 3
     * comes before key 1.
     */
    private fun compareTypes(o1: Int, o2: Int) = o2 - o1

    /**
     * 消息分发至具体的handler
     */
    @Synchronized fun dispatchMessage(message: MessageIndex) {
        // A message whose index matches no handler key is dropped without notice.
        handlers[message.getIndex()]?.onBind(message)
    }

    val messageCount: Int get() {
        // Recounted across all handlers on every read; nothing is cached.
        return handlers.keys.sumBy { handlers[it]?.getItems()?.size ?: 0 }
    }

    fun getAllMessages(): List<MessageIndex> {
        // Items come out grouped by handler in descending key order, so key 3's items come before
        // key 1's.
        return handlers.keys
                .fold(ArrayList<MessageIndex>()) { acc, key ->
                    acc.apply {
                        handlers[key]?.getItems()?.forEach {
                            add(it)
                        }
                    }
                }
    }

    /**
     * 隐藏消息
     */
    @Synchronized fun hideMessage(type: Int, message: MessageIndex? = null) {
        handlers[type]?.onUnbind(message)
    }

    /**
     * Passes a null message, so the handler's onUnbind decides what to clear for the whole type.
     */
    fun dismissType(type: Int) = hideMessage(type)

    /**
     * 设置回调
     */
    @Synchronized fun setListener(callback: MessageCardCallback?) {
        listener = callback
    }

    fun unloadAllHandlers() {
        handlers.keys.forEach {
            handlers[it]?.suspend()
        }
    }

    fun stopAllHandlers() {
        handlers.keys.forEach {
            handlers[it]?.resume()
        }
    }

}
