/*
 * Exposes a request object to script code as the component named "BffRequest": b builds a
 * DHummerBffRequest from the inherited field a and the engine context, and a casts each later
 * call's target back to that type and routes it by method name. setBffId and setParam only store
 * fields on the request, while send receives just the callback argument.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import java.util.Map;

public class DHummerBffRequestComponent extends com.didi.hummer.render.component.view.c {
    @Override
    protected Object a(Object instance, String methodName, Object[] params) {
        return dispatchMethod((DHummerBffRequest) instance, methodName, params);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return createRequest(engineContext, params);
    }

    @Override
    public String a() {
        return "BffRequest";
    }

    protected DHummerBffRequest createRequest(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return new DHummerBffRequest(a, engineContext);
    }

    protected Object dispatchMethod(DHummerBffRequest request, String methodName, Object[] params) {
        switch (methodName) {
            case "setBffId":
                // A numeric id such as 12 is stored as "12"; a missing or null argument clears the
                // id to null.
                request.bffId = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                break;
            case "setParam":
                request.paramMap = params.length > 0 && params[0] != null 
                        ? (Map) com.didi.hummer.core.a.f.a((String) params[0], new com.google.gson.reflect.TypeToken<Map<String, Object>>(){}.getType())
                        : null;
                break;
            case "send":
                request.send(params.length > 0 && params[0] != null 
                        ? (com.didi.hummer.core.engine.a_2) params[0] : null);
                break;
        }
        return null;
    }
}
