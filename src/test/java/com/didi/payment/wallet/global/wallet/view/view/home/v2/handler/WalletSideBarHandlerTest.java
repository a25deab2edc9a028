/*
 * Registers the side-bar handler on a test link and routes a link with app_type=sa and an ext
 * value. It checks that the side page is started with pub_source "4" and that ext is passed
 * through unchanged.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletSideV3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet from the side bar: the home's side page, with the super app's source "4" and the link's ext. */
@RunWith(RobolectricTestRunner.class)
public class WalletSideBarHandlerTest {

    @Test
    public void superAppSideBarOpensTheSidePageWithItsSource() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Registering the handler by hand under a test scheme makes this handler the one that
        // answers the link below.
        DRouter.register("test://one/wallet_side_bar", new WalletSideBarHandler());

        DRouter.build("test://one/wallet_side_bar?app_type=sa&ext=campaign").start(from);

        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(WalletSideV3Activity.class.getName(), opened.getComponent().getClassName());
        // app_type=sa gives source "4"; ext is copied from the query as it stands.
        assertEquals("4", opened.getStringExtra("pub_source"));
        assertEquals("campaign", opened.getStringExtra("ext"));
    }
}
