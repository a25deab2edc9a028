/*
 * Contract that sends the user to a login screen from a given Context.
 */
package com.didi.global.wallet.service.function;

import android.content.Context;

public interface LoginNavigator {
    void jumpLogin(Context context);
}
