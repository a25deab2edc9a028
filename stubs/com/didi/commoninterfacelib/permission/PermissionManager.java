/*
 * Stand-in for the common interface library's permission manager (com.didi.commoninterfacelib),
 * the maker's library, not served: it keeps the app's permission texts for its dialogs.
 */
package com.didi.commoninterfacelib.permission;

public final class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private PermissionTextProvider textProvider;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void setTextProvider(PermissionTextProvider provider) {
        textProvider = provider;
    }

    public PermissionTextProvider getTextProvider() {
        return textProvider;
    }
}
