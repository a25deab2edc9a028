/*
 * Bridges three static number-formatting helpers of DHummerElvishService to script code under the
 * name "DHummerElvishService". b creates a new DHummerElvishService for each construction without
 * reading the arguments, and a routes calls by method name, where each case calls a static helper
 * and returns its value to the script.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

public class DHummerElvishServiceComponent extends com.didi.hummer.render.component.view.c {
    @Override
    protected Object a(Object instance, String methodName, Object[] params) {
        return dispatchMethod((DHummerElvishService) instance, methodName, params);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return createService(engineContext, params);
    }

    @Override
    public String a() {
        return "DHummerElvishService";
    }

    protected DHummerElvishService createService(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return new DHummerElvishService();
    }

    protected Object dispatchMethod(DHummerElvishService service, String methodName, Object[] params) {
        Object result = null;
        // result stays null for any method name not listed, so unknown calls return null to the
        // script.
        switch (methodName) {
            case "parseNumberSafety":
                String value1 = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // The value and the fallback are both passed as strings, so a script number 5
                // arrives as "5".
                String defaultValue1 = params.length > 1 && params[1] != null ? String.valueOf(params[1]) : null;
                result = DHummerElvishService.parseNumberSafety(value1, defaultValue1);
                break;
            case "parse2String":
                String value3 = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // Precision is truncated to an int and defaults to 0 when absent; for example, 2.0
                // gives 2.
                int precision3 = params.length > 1 && params[1] != null ? ((Number) params[1]).intValue() : 0;
                String defaultValue3 = params.length > 2 && params[2] != null ? String.valueOf(params[2]) : null;
                result = DHummerElvishService.parse2String(value3, precision3, defaultValue3);
                break;
            case "getNumberPrecision":
                int precision = params.length > 0 && params[0] != null ? ((Number) params[0]).intValue() : 0;
                result = DHummerElvishService.getNumberPrecision(precision);
                break;
        }
        return result;
    }
}
