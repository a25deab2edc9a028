/*
 * Application delegate registered with @ServiceProvider: it stores the host application as the
 * shared context, runs base setup, then adds a login listener.
 */
package com.didi.payment.diff_driver;

import android.content.Context;

import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.utils.WalletClearCookieUtil;
import com.didi.unifylogin.api.LoginFacade;
import com.didichuxing.driver.sdk.ApplicationHost;
import com.didichuxing.driver.sdk.BaseApplicationDelegate;
import com.didichuxing.foundation.services.annotation.ServiceProvider;

import org.json.JSONException;

@ServiceProvider
public final class WalletApplicationDelegate extends BaseApplicationDelegate {

    @Override
    public void onCreate(ApplicationHost host) throws JSONException {
        // Runs before super.onCreate so the context is set first; a null host passes null instead
        // of throwing.
        ApplicationContextProvider.Companion.ensureContext((Context) (host == null ? null : host.getApplication()));
        super.onCreate(host);
        // Every callback from this listener clears cookies through WalletClearCookieUtil.
        LoginFacade.getListenerManager().addListener(() -> WalletClearCookieUtil.INSTANCE.clearCookiesFromDomain());
    }

}
