/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: the privacy center's "delete account" entry.
 */
package com.didiglobal.privacysdk.listener;

import android.app.Activity;

public interface AccountDeleteListener {
    void onDeleteAccount(Activity activity);
}
