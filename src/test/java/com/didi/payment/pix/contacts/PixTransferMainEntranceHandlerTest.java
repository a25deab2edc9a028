/*
 * Starts the Pix transfer link from a plain activity and checks the started intent's target and
 * extras. It then opens that page from the intent and presses the first control of its top bar,
 * which closes the page.
 */
package com.didi.payment.pix.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.didi.drouter.api.DRouter;
import com.didi.payment.wallet_ui.WalletTopNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Pix transfer's link opens its entrance page with the link's extras (no region puts its own page there). */
@RunWith(RobolectricTestRunner.class)
public class PixTransferMainEntranceHandlerTest {

    @Test
    public void theLinkOpensTheEntranceWithItsExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The query's source and the added amount both reach the intent as string extras, so link
        // parameters and putExtra values arrive the same way.
        DRouter.build("99pay://one/pix_transfer?source=home").putExtra("amount", "12.50").start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PixTransferMainEntranceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("source"));
        assertEquals("12.50", intent.getStringExtra("amount"));

        PixTransferMainEntranceActivity page = Robolectric.buildActivity(PixTransferMainEntranceActivity.class, intent).setup().get();
        // The content frame's first child is the page's own root, and the top navigation bar is
        // that root's first child, as checked below.
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(content.getChildAt(0) instanceof WalletTopNavigationBar);
        assertTrue(page.isFinishing());
    }
}
