/*
 * Implemented by callers who want to hear of an event; onEvent carries no data.
 */
package com.didichuxing.map.maprouter.sdk;

/**
 * 无参事件回调
 */
public interface EventCallback {

    void onEvent();
}
