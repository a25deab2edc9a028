/*
 * Transfer amount tip with clicking disabled and one fixed warning string.
 */
package com.didi.payment.diff_driver;

import android.content.Context;

import com.didiglobal.driver.au.R;
import com.pribeno.diff_base.api.DiffTransferAmountTip;

public final class DriverTransferAmountTip implements DiffTransferAmountTip {
    @Override
    public boolean isEnableClick() {
        return false;
    }

    @Override
    public String getWarningMsg(Context context) {
        // Defaults to empty so a null context or a null lookup returns "", never null.
        String warningMsg = "";
        if (context != null){
            warningMsg = context.getString(R.string.GRider_optimization_Shortfall_ajoF);
            if (warningMsg == null) {
                warningMsg = "";
            }
        }
        return warningMsg;
    }
}
