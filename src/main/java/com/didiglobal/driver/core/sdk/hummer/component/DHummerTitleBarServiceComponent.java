/*
 * Exposes DHummerTitleBarService to script code under the name "DHummerTitleBarService": b creates
 * a new service object, and a routes each call by name to the matching static method. It passes
 * the inherited field a as the context, together with arguments read by position. Every case
 * returns null to the script.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

public class DHummerTitleBarServiceComponent extends com.didi.hummer.render.component.view.c {
    @Override
    protected Object a(Object instance, String methodName, Object[] params) {
        return dispatchMethod((DHummerTitleBarService) instance, methodName, params);
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return createService(engineContext, params);
    }

    @Override
    public String a() {
        return "DHummerTitleBarService";
    }

    protected DHummerTitleBarService createService(com.didi.hummer.core.engine.c engineContext, Object[] params) {
        return new DHummerTitleBarService();
    }

    protected Object dispatchMethod(DHummerTitleBarService service, String methodName, Object[] params) {
        // Each argument is read only if its position exists and is non-null, so a script may omit
        // trailing arguments; strings then become null, numbers 0 and booleans false.
        switch (methodName) {
            case "setTitle":
                String title = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                DHummerTitleBarService.setTitle(a, title);
                break;
            case "addRightBtn":
                String btnTitle = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                // A fractional resource id is truncated, so 12.9 becomes 12, and an absent one
                // passes 0.
                int resId = params.length > 1 && params[1] != null ? ((Number) params[1]).intValue() : 0;
                String textColor = params.length > 2 && params[2] != null ? String.valueOf(params[2]) : null;
                com.didi.hummer.core.engine.a_2 callback = params.length > 3 && params[3] != null 
                        ? (com.didi.hummer.core.engine.a_2) params[3] : null;
                DHummerTitleBarService.addRightBtn(a, btnTitle, resId, textColor, callback);
                break;
            case "setNavBarHidden":
                // Booleans are unboxed by cast, so the script must pass a real boolean rather
                // than, say, the string "true".
                boolean hidden = params.length > 0 && params[0] != null ? (boolean) params[0] : false;
                boolean animated = params.length > 1 && params[1] != null ? (boolean) params[1] : false;
                DHummerTitleBarService.setNavBarHidden(a, hidden, animated);
                break;
            case "setStatusBarStyle":
                // An absent type is sent as 0, which setStatusBarStyle maps to setLightStatusBar
                // with true.
                int type = params.length > 0 && params[0] != null ? ((Number) params[0]).intValue() : 0;
                DHummerTitleBarService.setStatusBarStyle(a, type);
                break;
            case "goBack":
                DHummerTitleBarService.goBack(a);
                break;
            case "setNavigationBarStyle":
                String title3 = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                String bgColor3 = params.length > 1 && params[1] != null ? String.valueOf(params[1]) : null;
                String textColor3 = params.length > 2 && params[2] != null ? String.valueOf(params[2]) : null;
                // Defaults to 0 when absent and is forwarded unchanged to setTitleBarInfo.
                int leftIconType3 = params.length > 3 && params[3] != null ? ((Number) params[3]).intValue() : 0;
                DHummerTitleBarService.setNavigationBarStyle(a, title3, bgColor3, textColor3, leftIconType3);
                break;
        }
        return null;
    }
}
