package com.didi.payment.wallet.global.wallet.delegate;

import android.text.TextUtils;

import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.scan.delegate.EnterPinDelegate;

/**
 * The scan screen's button for the Pix payment's manual code entry: the wallet's scan entry gives it the page to open, which
 * opens when the driver taps it.
 */
@AutoRegister("pix")
public class ScanClickDelegateImpl implements EnterPinDelegate {

    @Override
    public void onEnterPinClick(String data) {
        if (!TextUtils.isEmpty(data)) {
            ActivityHelper.getInstance().openPage(ApplicationContextProvider.Companion.getContext(), data);
        }
    }
}
