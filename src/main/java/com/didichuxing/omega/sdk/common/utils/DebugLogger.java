package com.didichuxing.omega.sdk.common.utils;

import java.lang.reflect.Method;

/**
 * Calls a static method of one of the analytics debug tools (SeqCheckUtil, YunMachineUtil...) by
 * name. The tools ship only in debug builds, so where the class is absent the call does nothing.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static Object invoke(String tool, String method, Object[] args) {
        try {
            Class<?> type = Class.forName(DebugLogger.class.getPackage().getName() + "." + tool);
            for (Method m : type.getMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    return m.invoke(null, args);
                }
            }
        } catch (ClassNotFoundException e) {
            // not a debug build
        } catch (Exception e) {
            LogUtil.errorWithThrowable("debug tool " + tool + "." + method + " failed", e);
        }
        return null;
    }
}
