package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.route.HomeFreezeHandler;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's freeze link opens the freeze drawer with the account's freeze, and the unlock button for a frozen account. */
@RunWith(RobolectricTestRunner.class)
public class HomeFreezeHandlerTest {

    @Test
    public void frozenAccountGetsTheUnlockButton() {
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        WalletHomeV3Presenter.setAccount(new Gson().fromJson("{\"freezeInfo\":{\"freezeStatus\":3}}", Account.class));
        Request[] opened = new Request[1];
        DRouter.register("99pay://one/freeze/dialog", (IRouterHandler) (request, result) -> opened[0] = request);

        DRouter.register("test://one/home_freeze", new HomeFreezeHandler());
        DRouter.build("test://one/home_freeze").start(RuntimeEnvironment.getApplication());

        assertNotNull(opened[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.GRider_5k_Unlock_now_vhBM),
                opened[0].getString("positive_button"));
    }
}
