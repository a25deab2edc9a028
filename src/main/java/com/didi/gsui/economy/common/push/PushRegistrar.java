/*
 * Contract for attaching a StriveMessageHandler to push sources, reporting success as a boolean.
 */
package com.didi.gsui.economy.common.push;

/**
 * 注册推送监听器
 */
public interface PushRegistrar {
    boolean register(StriveMessageHandler handler);
}
