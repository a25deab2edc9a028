/*
 * Each getter delegates to the matching static method on IWalletSecondButtonConfig.DefaultImpls
 * with this as the argument, so border width and the enable, pressed and unable background and
 * border colors follow whatever that interface defines.
 */
package com.didi.payment.diff_driver;

import com.didi.payment.wallet_ui.IWalletSecondButtonConfig;

/** Uses the interface's default values for every setting. */
public final class DriverWalletSecondButtonConfig implements IWalletSecondButtonConfig {
    /**
     * Package-private, so only classes in this package, such as DriverUIImpl, can create
     * instances.
     */
    DriverWalletSecondButtonConfig() {
    }

    @Override
    public int getBorderWidth() {
        return IWalletSecondButtonConfig.DefaultImpls.getBorderWidth(this);
    }

    @Override
    public int getEnableBgColor() {
        return IWalletSecondButtonConfig.DefaultImpls.getEnableBgColor(this);
    }

    @Override
    public int getEnableBorderColor() {
        return IWalletSecondButtonConfig.DefaultImpls.getEnableBorderColor(this);
    }

    @Override
    public int getPressedBgColor() {
        return IWalletSecondButtonConfig.DefaultImpls.getPressedBgColor(this);
    }

    @Override
    public int getPressedBorderColor() {
        return IWalletSecondButtonConfig.DefaultImpls.getPressedBorderColor(this);
    }

    @Override
    public int getUnableBgColor() {
        return IWalletSecondButtonConfig.DefaultImpls.getUnableBgColor(this);
    }

    @Override
    public int getUnableBorderColor() {
        return IWalletSecondButtonConfig.DefaultImpls.getUnableBorderColor(this);
    }
}
