/*
 * Supplies fixed resource ids for the pay-secure screens through one shared instance, created in a
 * static initializer; the private constructor keeps it the only one. Each getter returns a
 * constant drawable or color id from the driver app's R class.
 */
package com.didiglobal.pay.paysecure;

import com.didiglobal.driver.au.R;

public final class DriverPaySecureStyle implements PaySecureStyle {
    public static final DriverPaySecureStyle instance;

    static {
        instance = new DriverPaySecureStyle();
    }

    private DriverPaySecureStyle() {
    }

    @Override
    public int getConfirmButtonBackground() {
        return R.drawable.bg_btn_pay_secure_confirm_99_driver;
    }

    @Override
    public int getConfirmButtonTextColor() {
        return R.color.pay_secure_btn_text_99_driver;
    }

    @Override
    public int getCancelButtonBackground() {
        return R.drawable.bg_btn_pay_secure_cancel_99_driver;
    }

    @Override
    public int getCancelButtonTextColor() {
        return R.color.pay_secure_btn_negative_text_99_driver;
    }

    @Override
    public int getPrimaryColor() {
        return R.color.primary_color_99_driver;
    }

    /**
     * The highlight color reuses the same resource as the primary color, so changing one does not
     * change the other.
     */
    @Override
    public int getHighlightColor() {
        return R.color.primary_color_99_driver;
    }
}
