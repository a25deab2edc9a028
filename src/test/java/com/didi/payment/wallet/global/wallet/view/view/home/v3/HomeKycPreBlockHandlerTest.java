/*
 * Routes an entry link through HomeKycPreBlockHandler while the account's disposalInfo has
 * hasPreBlock set, with a recording handler registered on the entry's own link. The first start
 * shows the KYC drawer and does not open the entry. After the drawer is dismissed, starting the
 * same link again goes straight to the entry, because the drawer has already been shown that day.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.route.HomeKycPreBlockHandler;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An entry of the home opens through the KYC drawer when the account's disposal blocks it, once a day. */
@RunWith(RobolectricTestRunner.class)
public class HomeKycPreBlockHandlerTest {

    @Test
    public void blockedAccountSeesTheDrawerOnceADayBeforeTheEntry() {
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        WalletHomeV3Presenter.setAccount(new Gson().fromJson(
                "{\"disposalInfo\":{\"hasPreBlock\":true,\"blockId\":\"b1\",\"title\":\"Verify your account\","
                        + "\"confirmBtn\":{\"label\":\"Verify now\",\"link\":\"test://one/kyc\"},\"cancelBtn\":{\"label\":\"Next time\"}}}",
                Account.class));
        // Holds the request that reaches the entry link; it stays null while the drawer holds the
        // entry back.
        Request[] opened = new Request[1];
        DRouter.register("test://one/pix", (IRouterHandler) (request, result) -> opened[0] = request);
        DRouter.register("test://one/kyc_pre_block", new HomeKycPreBlockHandler());
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The entry's link is URI-encoded into the url parameter, and id names the entry.
        String link = "test://one/kyc_pre_block?id=pix&url=" + Uri.encode("test://one/pix");

        DRouter.build(link).start(home);
        Dialog drawer = ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        // The drawer is showing, and the entry handler has not been called.
        assertNull(opened[0]);

        // Dismissed without pressing either button; the second start still goes through to the
        // entry.
        drawer.dismiss();
        DRouter.build(link).start(home);
        assertEquals("test://one/pix", opened[0].getUri().toString());
    }
}
