/*
 * Stand-in for the common interface library's permission texts (com.didi.commoninterfacelib), the
 * maker's library, not served: the app supplies the words of its permission dialogs.
 */
package com.didi.commoninterfacelib.permission;

public interface PermissionTextProvider {
    String getSettingsText();

    String getCancelText();

    String getPermissionDesc(String permission);
}
