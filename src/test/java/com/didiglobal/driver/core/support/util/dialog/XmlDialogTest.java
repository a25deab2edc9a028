/*
 * Exercises the home popup path end to end against a local BFF server. The card's XML is cached
 * first, and the server answers with one popup entry that points at that card.
 * DialogUtils.showHome is then expected to add an XmlDialog fragment whose label carries the
 * entry's title, and a click on the card must remove that fragment again. LocalBffServer.idleUntil
 * polls the private shown helper twice: once to wait for the dialog to appear and once to wait for
 * it to go.
 */
package com.didiglobal.driver.core.support.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.driver.core.support.util.dialog.ui.XmlDialog;
import com.didiglobal.xml2view.cache.XmlDiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home scene's popups as the home screen asks for them (DialogUtils.showHome): the server's
 * popup with a card address is drawn from the card's XML and shown as an XML dialog; tapping the
 * card closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlDialogTest {

    private static final String CARD = "https://cdn.example/popups/bonus.xml";

    @Test
    public void theServersPopupCardIsShownAndATapOnItClosesIt() throws Exception {
        // The card is cached under the same address that the entry names, so drawing it needs no
        // download. Its label's {title} is to be filled from the entry's data.
        new XmlDiskCache(RuntimeEnvironment.getApplication()).put(CARD, "<card padding=\"10px\"><label text=\"{title}\"/></card>");
        String entry = "{\"id\":\"9\",\"template\":\"xml\",\"normal\":{\"cdn\":\"" + CARD
                + "\",\"data\":{\"title\":\"Weekly bonus\"}}}";
        // Try-with-resources closes the server even when an assertion inside fails.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":"
                + "{\"componentInfo\":{\"driver_newPopup\":{\"list\":[" + entry + "]}}}}")) {
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DialogUtils.showHome(home);
            assertTrue(LocalBffServer.idleUntil(() -> shown(home) != null));

            XmlDialog dialog = shown(home);
            assertTrue(dialog.getDialog().isShowing());
            // The dialog's root holds the card as its first child, and the card holds the label
            // first, so the text read next is the bound title.
            ViewGroup card = (ViewGroup) ((ViewGroup) dialog.requireView()).getChildAt(0);
            assertEquals("Weekly bonus", ((TextView) card.getChildAt(0)).getText().toString());

            card.performClick();
            assertTrue(LocalBffServer.idleUntil(() -> shown(home) == null));
            assertFalse(dialog.isAdded());
        }
    }

    /**
     * Returns the first XmlDialog among the activity's fragments, or null when none is added. That
     * null is what the second idleUntil waits for.
     */
    private static XmlDialog shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XmlDialog) {
                return (XmlDialog) fragment;
            }
        }
        return null;
    }
}
