package com.didichuxing.comp.telecom.core;

/**
 * The name a call role is reported under: the roles are numbered as the config's modes (1, 3).
 */
public final class CallRoleUtils {

    private CallRoleUtils() {
    }

    public static String toName(int role) {
        return "role" + role;
    }
}
