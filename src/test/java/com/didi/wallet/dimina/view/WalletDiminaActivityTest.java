/*
 * Starts the wallet mini program activity directly with an intent that carries the route's uri and
 * an ext JSON string. The tests check that the ext becomes the global finance ext string, that the
 * page fragment sits in containerTop, and that back on the last page finishes the activity. A
 * missing uri closes the page during setup.
 */
package com.didi.wallet.dimina.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.didi.payment.base.tracker.FinExtAttrBiz;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's mini program page: its route's uri runs in the container, with the page's ext. */
@RunWith(RobolectricTestRunner.class)
public class WalletDiminaActivityTest {

    /**
     * Puts the uri under the "DRouter_request_build_uri" extra, which is where the activity reads
     * it; a null uri leaves the extra out. The ext extra is always set.
     */
    private static Intent open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletDiminaActivity.class);
        if (uri != null) {
            intent.putExtra("DRouter_request_build_uri", uri);
        }
        return intent.putExtra("ext", "{\"source\":\"home\"}");
    }

    @Test
    public void theRouteRunsInTheContainerUntilItsLastPageCloses() {
        WalletDiminaActivity page = Robolectric.buildActivity(WalletDiminaActivity.class, open("wallet://mini/app")).setup().get();
        // The ext string reaches FinExtAttrBiz verbatim, character for character.
        assertEquals("{\"source\":\"home\"}", FinExtAttrBiz.getCurFinGlobalExtStr());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.containerTop) instanceof WalletDiminaFragment);

        // Back with only one page open finishes the activity.
        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAUriThePageCloses() {
        // Without the uri extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WalletDiminaActivity.class, open(null)).setup().get().isFinishing());
    }
}
