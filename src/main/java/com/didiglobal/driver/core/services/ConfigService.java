/*
 * Declares a single call that sets an auto-login flag for a Context, and ConfigServiceProxy
 * forwards it.
 */
package com.didiglobal.driver.core.services;

import android.content.Context;

public interface ConfigService {

    void setAutoLogin(Context context, boolean autoLogin);
}
