package com.didiglobal.lambo;

import com.didiglobal.lambo.b.trace.Span;

import java.util.List;
import java.util.Map;

/**
 * Event recording API; BaseReporter routes every method into recordEvent.
 */
public interface EventReporter {


    /**
     * 录一条事件.
     *
     * @param eventName 事件名称
     * @param eventCode 事件编码
     */
    void logNotice(String eventName, String eventCode);

    /**
     * 录一条事件.
     *
     * @param eventName 事件名称
     * @param eventCode 事件编码
     */
    void logEvent(String eventName, String eventCode);

    /**
     * Records an event, as logEvent does.
     */
    /** A notice under the given name, as callers of the log-style API write it. */
    default void info(String eventName, String eventCode) {
        logNotice(eventName, eventCode);
    }

    /** An error under the given name, as callers of the log-style API write it. */
    default void error(String eventName, String eventMessage) {
        recordError(eventName, eventMessage, null, null);
    }

    default void report(String eventName, String eventCode) {
        logEvent(eventName, eventCode);
    }

    default void report(String eventName, String eventCode, Map<String, Object> eventParam) {
        logEventWithParams(eventName, eventCode, eventParam);
    }

    /**
     * 录一条带参数的事件.
     *
     * @param eventName 事件名称
     * @param eventCode 事件编码
     * @param eventParam 事件参数
     */
    void logEventWithParams(String eventName, String eventCode, Map<String, Object> eventParam);

    /**
     * In BaseReporter every other method ends here with a fixed category and priority; returns the
     * recorded span.
     */
    Span recordEvent(String eventName, String eventCode, String eventCategory, int eventPriority,
                     boolean isReportTrace, String eventMessage, List<String> eventTagList, String eventParentCode, Map<String, Object> eventParam,
                     String eventKey, String eventInfo, String eventThrowable, Map<String, Object> eventValue);

    /**
     * Shorthand for an error-category event.
     */
    Span recordError(String eventCode, String eventMessage, String eventInfo, Map<String, Object> eventValue);
}
