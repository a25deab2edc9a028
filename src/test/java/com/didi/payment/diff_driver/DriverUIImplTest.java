package com.didi.payment.diff_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.didi.payment.wallet_ui.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver app's look of the wallet (the wallet UI's DRouter service), as the wallet's cards ask for it. */
@RunWith(RobolectricTestRunner.class)
public class DriverUIImplTest {

    @Test
    public void walletCardsTakeTheDriverThemeColour() {
        assertEquals(Color.parseColor("#FFCA00"), UiUtils.getThemeBgColor());
        assertFalse(UiUtils.isWhiteInThemeBg());
    }
}
