/*
 * Each method checks the context's type. Only a WBaseActivity counts as the wallet's own and has
 * its loading dialog shown or hidden; any other context, null included, is ignored.
 */
package com.didi.payment.wallet.global.spi;

import android.content.Context;

import com.didi.payment.base.service.IWalletService;
import com.didi.payment.commonsdk.ui.WBaseActivity;

/**
 * The wallet's IWalletService: its screens are the WBaseActivity pages, which show their own
 * loading dialog.
 */
public class WalletServiceProvider implements IWalletService {

    @Override
    public boolean isModuleContext(Context context) {
        return context instanceof WBaseActivity;
    }

    @Override
    public void showLoading(Context context) {
        // instanceof is false for null, so the cast below cannot fail.
        if (context instanceof WBaseActivity) {
            ((WBaseActivity<?>) context).showLoadingDialog();
        }
    }

    @Override
    public void hideLoading(Context context) {
        if (context instanceof WBaseActivity) {
            ((WBaseActivity<?>) context).dismissLoadingDialog();
        }
    }
}
