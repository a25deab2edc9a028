/*
 * Toast config whose gravity and x and y offsets each delegate to IWalletToastConfig.DefaultImpls,
 * passing this.
 */
package com.didi.payment.diff_driver;

import com.didi.payment.wallet_ui.IWalletToastConfig;

/** Uses the interface's default values for every setting. */
public final class DriverWalletToastConfig implements IWalletToastConfig {
    /**
     * Package-private, so only this package, for example DriverUIImpl, creates it.
     */
    DriverWalletToastConfig() {
    }

    @Override
    public int getGravity() {
        return IWalletToastConfig.DefaultImpls.getGravity(this);
    }

    @Override
    public int getOffsetX() {
        return IWalletToastConfig.DefaultImpls.getOffsetX(this);
    }

    @Override
    public int getOffsetY() {
        return IWalletToastConfig.DefaultImpls.getOffsetY(this);
    }
}
