/*
 * Shows the home popup fragment on a bare FragmentActivity and checks three behaviours. Showing it
 * logs an impression event, tapping the picture starts the hybrid web activity with the popup's
 * link, and tapping close removes the fragment. The main looper is drained after show and after
 * close, because the fragment transactions run as posted work.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The wallet home's entry popup, shown the way the home's popup task shows a type-3 popup. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeDialogTest {

    @Test
    public void pictureOpensItsPageAndCloseDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Type 3 with an image URL and a link; the link becomes the webview_url extra when the
        // picture is tapped.
        WalletHomeDialog dialog = new WalletHomeDialog(
                new WalletPopUpWindowResp.Data(3, "https://img.example/offer.png", "https://wallet.example/offer"));
        dialog.show(activity.getSupportFragmentManager(), "home");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        // The impression event is logged under the "Omega" tag, with the event name at the start
        // of the message.
        assertTrue(ShadowLog.getLogsForTag("Omega").stream().anyMatch(l -> l.msg.startsWith("fin_wallet_home_popup_sw")));

        dialog.requireView().findViewById(R.id.iv_content).performClick();
        // Taken from the activity's record of started intents, so no web page is loaded.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.didiglobal.driver.core.sdk.hybrid.GlobalHybridActivity", opened.getComponent().getClassName());
        assertEquals("https://wallet.example/offer", opened.getStringExtra("webview_url"));

        dialog.requireView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded false shows that the close tap removed the fragment from its manager.
        assertFalse(dialog.isAdded());
    }
}
