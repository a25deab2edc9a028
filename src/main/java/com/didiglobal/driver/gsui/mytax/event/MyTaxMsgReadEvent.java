/*
 * EventBus payload carrying a message id and its new read flag; the adapter posts one with flag 1.
 */
package com.didiglobal.driver.gsui.mytax.event;

/**
 * 新个税消息：标记已读时发送的event
 */
public class MyTaxMsgReadEvent {
    public Long msgId;
    public int readFlag;

    public MyTaxMsgReadEvent(Long msgId, int readFlag) {
        this.msgId = msgId;
        this.readFlag = readFlag;
    }
}
