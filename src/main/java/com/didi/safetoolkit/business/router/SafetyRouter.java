package com.didi.safetoolkit.business.router;

/**
 * The safety toolkit's entry: the key under which the host app registers its services for the
 * toolkit.
 */
public final class SafetyRouter {

    private static final SafetyRouter INSTANCE = new SafetyRouter();

    private SafetyRouter() {
    }

    public static SafetyRouter getInstance() {
        return INSTANCE;
    }

    public String getServiceKey() {
        return "com.didiglobnal.driver";
    }
}
