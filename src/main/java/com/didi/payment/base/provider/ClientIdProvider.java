/*
 * Passes the client id from the wallet common parameters utility to the wallet service's
 * client-info lookup.
 */
package com.didi.payment.base.provider;

import com.didi.global.wallet.service.function.ClientInfoProvider;
import com.didi.payment.base.utils.WalletCommonParamsUtil;

public final class ClientIdProvider implements ClientInfoProvider {
    @Override
    public int getClientId() {
        return WalletCommonParamsUtil.getClientId() ;
    }
}
