/*
 * Cashier web screen that keeps all behaviour of the base payment web activity and adds only theme
 * setup at creation.
 */
package com.didi.global.fintech.cashier.core;

import android.os.Bundle;

import com.didi.global.fintech.cashier.ui.util.ThemeManager;
import com.didi.payment.base.view.webview.PayBaseWebActivity;

public final class GlobalCashierWebActivity extends PayBaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme is already set when the base class does its own
        // creation work.
        ThemeManager.INSTANCE.initTheme(this);
        super.onCreate(savedInstanceState);
    }
}
