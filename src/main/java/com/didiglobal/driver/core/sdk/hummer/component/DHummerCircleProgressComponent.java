/*
 * Exposes a circular progress view to script code under the name "DHummerCircleProgress". b
 * creates the view with an optional type string taken from the first constructor argument, and a
 * routes later calls by method name; the two setters store values and reDraw is a separate call.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

public class DHummerCircleProgressComponent extends com.didi.hummer.render.component.view.c {
    @Override
    protected Object a(Object instance, String methodName, Object[] params) {
        return dispatchMethod((DHummerCircleProgress) instance, methodName, params);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return createProgress(engineContext, params);
    }

    @Override
    public String a() {
        return "DHummerCircleProgress";
    }

    protected DHummerCircleProgress createProgress(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        String type;

        // A missing or null type passes null, and any other value passes its string form.
        type = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;

        return new DHummerCircleProgress(a, engineContext, type);
    }

    protected Object dispatchMethod(DHummerCircleProgress progress, String methodName, Object[] params) {
        switch (methodName) {
            case "setAllProgress":
                // intValue truncates fractions, so 37.9 becomes 37; a missing value sets 0.
                progress.setAllProgress(params.length > 0 && params[0] != null 
                        ? ((Number) params[0]).intValue() : 0);
                break;
            case "setCurrentProgress":
                progress.setCurrentProgress(params.length > 0 && params[0] != null 
                        ? ((Number) params[0]).intValue() : 0);
                break;
            case "reDraw":
                progress.reDraw();
                break;
        }
        return null;
    }
}
