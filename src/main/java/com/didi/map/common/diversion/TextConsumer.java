package com.didi.map.common.diversion;

import com.didi.map.navitem.BaseNavItem;

import java.util.List;

/**
 * Lets callers build the TTS text from items and speak it themselves.
 */
public interface TextConsumer {
    /**
     * 可以自定义文本的拼装方式
     *
     * @param record 需要播报的需求或诉求
     * @return 通过records拼接好的tts文本
     */
    String buildTextFromRecords(List<BaseNavItem> record);


    /**
     * 由外部播报控制返回播报内容
     *
     * @param tts 拼接好的tts文本
     */
    void consume(String tts);
}
