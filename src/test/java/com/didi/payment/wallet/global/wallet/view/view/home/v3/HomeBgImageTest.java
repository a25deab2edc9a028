/*
 * Builds a HomeBgImage inside a parent frame, gives it an Account parsed from JSON, and checks
 * which drawable results. freezeStatus 1 gives FreezeBgDrawable, while status 3 and a missing
 * freezeInfo do not.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.freeze.FreezeBgDrawable;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The v3 home's background: the freeze drawing for a frozen account, the plain image for statuses 0 and 3. */
@RunWith(RobolectricTestRunner.class)
public class HomeBgImageTest {

    /**
     * Sets the shared context first, then gives the view a parent and 10 x 10 layout params before
     * setData. Gson leaves absent fields null, so "{}" yields an account with no freezeInfo.
     */
    private static HomeBgImage shown(String account) {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        HomeBgImage image = new HomeBgImage(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(image, new ViewGroup.LayoutParams(10, 10));
        image.setData(new Gson().fromJson(account, Account.class));
        return image;
    }

    @Test
    public void onlyAFrozenStatusGetsTheFreezeBackground() {
        assertTrue(shown("{\"freezeInfo\":{\"freezeStatus\":1}}").getDrawable() instanceof FreezeBgDrawable);
        assertFalse(shown("{\"freezeInfo\":{\"freezeStatus\":3}}").getDrawable() instanceof FreezeBgDrawable);
        // An account with no freezeInfo at all also gets a drawable other than the freeze one.
        assertFalse(shown("{}").getDrawable() instanceof FreezeBgDrawable);
    }
}
