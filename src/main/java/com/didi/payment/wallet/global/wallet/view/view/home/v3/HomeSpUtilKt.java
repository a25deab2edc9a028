/*
 * Null-tolerant helpers that write one string or int into a SharedPreferences editor and return it
 * for chaining.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import android.content.SharedPreferences;
import android.text.TextUtils;

public final class HomeSpUtilKt {
    public static final SharedPreferences.Editor save(SharedPreferences.Editor editor, String key, String value) {
        // With a null editor or an empty or null key nothing is written and the editor comes back
        // unchanged, which means null stays null.
        return (editor == null || TextUtils.isEmpty(key)) ? editor : editor.putString(key, value);
    }

    public static final SharedPreferences.Editor save(SharedPreferences.Editor editor, String key, int value) {
        return (editor == null || TextUtils.isEmpty(key)) ? editor : editor.putInt(key, value);
    }
}
