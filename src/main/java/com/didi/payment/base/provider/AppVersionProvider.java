/*
 * Supplies the wallet service with the app version, read as the "appversion" parameter through the
 * application-wide context.
 */
package com.didi.payment.base.provider;

import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.utils.PayBaseParamUtil;

public final class AppVersionProvider implements com.didi.global.wallet.service.function.AppVersionProvider {

    @Override
    public String getAppVersion() {
        return PayBaseParamUtil.getStringParam(ApplicationContextProvider.Companion.getContext(), "appversion");
    }
}
