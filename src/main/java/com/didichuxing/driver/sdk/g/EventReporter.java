package com.didichuxing.driver.sdk.g;

import com.google.gson.JsonElement;

/**
 * Implementations are loaded through ServiceFactory by EventReporterProxy.
 */
public interface EventReporter {
    /**
     * 上报事件
     *
     * @param bizLine   业务线
     * @param eventId   事件 ID
     * @param extParams 拓展参数，如果有的话
     * @return 是否成功
     */
    boolean report(String bizLine, String eventId, JsonElement extParams);
}
