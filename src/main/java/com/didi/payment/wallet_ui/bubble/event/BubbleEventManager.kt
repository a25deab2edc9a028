/*
 * Keeps an ordered list of bubble observers for each page name and forwards show, hide and scroll
 * events to every observer registered under that page, in registration order. It is a single
 * shared object with no locking, and events for a page with no registrations are dropped.
 */
package com.didi.payment.wallet_ui.bubble.event

import com.didi.payment.wallet_ui.bubble.BubbleViewObserver

import java.util.ArrayList
import java.util.LinkedHashMap

object BubbleEventManager {

    private val observerMap = LinkedHashMap<String, MutableList<BubbleViewObserver>>()
     /**
     * 注册观察者
     * @param page 页面topActivity的名字
     */
    fun register(page: String, observer: BubbleViewObserver?) {
        // A null observer still creates an empty list for the page, and an observer already in the
        // list is not added twice.
        var observers = observerMap[page]
        if (observers == null) {
            observers = ArrayList()
            observerMap[page] = observers
        }

        if (observer != null && !observers.contains(observer)) {
            observers.add(observer)
        }
    }
    /**
     * 销毁观察者
     */
    fun unRegister(page: String,observer: BubbleViewObserver?) {
        if (observer == null) {
            return
        }
        // Unknown pages are ignored, and a page whose list becomes empty keeps its entry.
        if(observerMap[page] == null){
            return
        }
        observerMap[page]?.remove(observer)
    }

    fun postBubbleShowEvent(page: String, event: BubbleEvent) {
        val observers = observerMap[page] ?: return
        for (observer in observers) {
            if (observer == null) {
                continue
            }
            observer.showBubbleView(event)
        }

    }

    fun postBubbleHideEvent(page: String) {
        val observers = observerMap[page] ?: return
        for (observer in observers) {
            if (observer == null) {
                continue
            }
            observer.hideBubbleView()
        }
    }

    /**
     * Every observer on the page receives the scroll whatever bubbleTag is, and the default empty
     * tag is passed through unchanged.
     */
    fun postBubbleScrollEvent(scrollX: Int, scrollY: Int, page: String,bubbleTag:String="") {
        val observers = observerMap[page] ?: return
        for (observer in observers) {
            if (observer == null) {
                continue
            }

            observer.scrollBubbleView(scrollX,scrollY,bubbleTag)
        }

    }
}
