/*
 * Bridges DHummerExtService's static helpers to script code under the name "DHummerExtService". b
 * makes a new service object, and a routes each call by method name to a static method. Map
 * arguments arrive as strings and are passed with a Map<String, Object> type token to
 * com.didi.hummer.core.a.f.a, whose result is cast to a Map.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import java.util.Map;

public class DHummerExtServiceComponent extends com.didi.hummer.render.component.view.c {
    @Override
    protected Object a(Object instance, String methodName, Object[] params) {
        return dispatchMethod((DHummerExtService) instance, methodName, params);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return createService(engineContext, params);
    }

    @Override
    public String a() {
        return "DHummerExtService";
    }

    protected DHummerExtService createService(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return new DHummerExtService();
    }

    protected Object dispatchMethod(DHummerExtService service, String methodName, Object[] params) {
        // Only getCommonParams assigns result, so trackEvent and hummerPageMonitorRealtime return
        // null to the script.
        Object result = null;
        switch (methodName) {
            case "getCommonParams":
                result = DHummerExtService.getCommonParams();
                break;
            case "trackEvent":
                String eventId1 = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // A missing or null second argument here passes null rather than an empty map.
                Map<String, Object> eventParams1 = params.length > 1 && params[1] != null
                        ? (Map) com.didi.hummer.core.a.f.a((String) params[1], new com.google.gson.reflect.TypeToken<Map<String, Object>>(){}.getType())
                        : null;
                DHummerExtService.trackEvent(eventId1, eventParams1);
                break;
            case "hummerPageMonitorRealtime":
                String eventId4 = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                String jsonName = params.length > 1 && params[1] != null ? String.valueOf(params[1]) : null;
                // The third argument is converted the same way, but a missing value passes an empty
                // map. eventId4 and jsonName arrive as their string form or null.
                Map<String, Object> dic = params.length > 2 && params[2] != null
                        ? (Map) com.didi.hummer.core.a.f.a((String) params[2], new com.google.gson.reflect.TypeToken<Map<String, Object>>(){}.getType())
                        : new java.util.HashMap<String, Object>();
                DHummerExtService.hummerPageMonitorRealtime(eventId4, jsonName, dic);
                break;
        }
        return result;
    }
}
