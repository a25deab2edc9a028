/*
 * Creates anonymous BaseReporter subclasses whose trace key is the given event name and whose
 * getExtras returns null; createDefault passes a null name.
 */
package com.didiglobal.lambo;

import java.util.Map;

public class ReporterFactory {

    /**
     * 系统默认事件上报对象, 不区分事件业务.
     */
    public static EventReporter createDefault() {
        return create(null);
    }

    public static EventReporter create(final String eventName) {
        return new BaseReporter() {
            @Override
            String getEventName() {
                return eventName;
            }

            @Override
            Map<String, Object> getExtras() {
                return null;
            }
        };
    }
}
