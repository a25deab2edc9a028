package com.didichuxing.comp.telecom.core.voip.handler;

import com.didichuxing.comp.telecom.core.voip.VoipCall;

/**
 * 事件处理器。
 */
public abstract class VoipEventHandler {

    /**
     * Set once in the constructor; subclasses reach it only through getHandler.
     */
    private VoipCall handler;

    /**
     * 构造一个事件处理器。
     *
     * @param callHandler 关联的 VoIP 呼叫处理器
     */
    public VoipEventHandler(VoipCall callHandler) {
        this.handler = callHandler;
    }

    /**
     * 构建消息。
     *
     * @param event 事件
     * @return 消息内容
     */
    public abstract String buildMessage(VoipEvent event);

    /**
     * 获取呼叫处理器。
     *
     * @return VoipCall 实例
     */
    protected final VoipCall getHandler() {
        return this.handler;
    }
}
