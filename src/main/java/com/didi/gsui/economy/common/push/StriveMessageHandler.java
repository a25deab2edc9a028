package com.didi.gsui.economy.common.push;

import com.didi.gsui.economy.common.model.AbsStriveResult;
import com.didi.sdk.tpush.protobuf.BinaryMsg;

/**
 * 抢单推送消息处理器。
 */
public interface StriveMessageHandler {
    /**
     * 将推送消息解析为通用的 {@link AbsStriveResult} 数据模型
     *
     * @param msg 原始消息
     * @return 通用的抢单结果数据模型。
     */
    AbsStriveResult parseMessage(BinaryMsg msg);

    /**
     * 处理解析出来的抢单结果。
     *
     * @param result 根据推送消息解析出来的 {@link AbsStriveResult}
     * @param type 推送消息的 PayloadType
     */
    void notifyResult(AbsStriveResult result, int type);
}
