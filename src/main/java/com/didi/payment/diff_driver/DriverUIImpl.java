/*
 * Wallet UI settings for this variant: fixed theme and button colors, corner fractions for big,
 * mid and small buttons, an edit text layout id, and toast and second-button configs whose
 * settings all come from their interfaces' defaults.
 */
package com.didi.payment.diff_driver;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.didi.payment.wallet_ui.IWalletSecondButtonConfig;
import com.didi.payment.wallet_ui.IWalletToastConfig;
import com.didi.payment.wallet_ui.IWalletUI;
import com.didiglobal.driver.au.R;

public final class DriverUIImpl implements IWalletUI {

    @Override
    public int getThemeBgColor() {
        return Color.parseColor("#FFCA00");
    }

    @Override
    public int getWalletFirstLevelButtonBgStartColor() {
        return Color.parseColor("#FFDC14");
    }

    @Override
    public int getWalletFirstLevelButtonBgEndColor() {
        // Start and end colors are equal, so the gradient renders as one flat color whatever the
        // orientation.
        return Color.parseColor("#FFDC14");
    }

    @Override
    public GradientDrawable.Orientation getWalletFirstLevelButtonBgColorOrientation() {
        return GradientDrawable.Orientation.BL_TR;
    }

    @Override
    public IWalletToastConfig getWalletToastConfig() {
        // A new config object is created on every call; it holds no state.
        return new DriverWalletToastConfig();
    }

    @Override
    public IWalletSecondButtonConfig getWalletSecondButtonConfig() {
        return new DriverWalletSecondButtonConfig();
    }

    @Override
    public float getBigBtnCornerFraction() {
        return 0.07692308f;
    }

    @Override
    public int getEditTextLayoutWithCursorDrawable() {
        return R.layout.view_wallet_edit_text_driver;
    }

    @Override
    public float getMidBtnCornerFraction() {
        return 0.075f;
    }

    @Override
    public float getSmallBtnCornerFraction() {
        return 0.1f;
    }

    @Override
    public boolean isWhiteInThemeBg() {
        return false;
    }
}
