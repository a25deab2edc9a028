/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: the switches' state and texts.
 */
package com.didiglobal.privacysdk.listener;

public interface PrivacyResourceProvider {
    PermissionStatus getPermissionStatus();

    PermissionTextProvider getPermissionTexts();
}
