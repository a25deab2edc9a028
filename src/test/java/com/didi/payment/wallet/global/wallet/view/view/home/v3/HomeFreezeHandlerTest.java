/*
 * Routes the home freeze link through HomeFreezeHandler with an account set on
 * WalletHomeV3Presenter. It then collects every text in the latest dialog's view tree to see which
 * title and buttons the drawer shows. Each test initialises WalletUIManager and sets the account
 * before routing, so the handler sees that account. freezeStatus 3 brings the title, "Unlock now"
 * and "Confirm", while status 1 brings "Unfreeze details" and no unlock button.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.Account;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.route.HomeFreezeHandler;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's freeze link opens the freeze link of the route table (the confirm drawer) with the
 * account's freeze, and the unlock button for a frozen account.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFreezeHandlerTest {

    @Test
    public void frozenAccountGetsTheDrawerWithTheUnlockButton() {
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        // Status 3 with a title and subtitle; the title must appear in the drawer.
        WalletHomeV3Presenter.setAccount(new Gson().fromJson(
                "{\"freezeInfo\":{\"freezeStatus\":3,\"title\":\"Account frozen\",\"subTitle\":\"Call us\"}}", Account.class));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Registered on a test link, so routing goes straight to this handler.
        DRouter.register("test://one/home_freeze", new HomeFreezeHandler());
        DRouter.build("test://one/home_freeze").start(home);

        // The drawer is already showing once start returns, so no looper drain comes before
        // reading it.
        Dialog drawer = ShadowDialog.getLatestDialog();
        List<String> texts = texts(drawer.getWindow().getDecorView());
        assertTrue(texts.contains("Account frozen"));
        assertTrue(texts.contains("Unlock now"));
        assertTrue(texts.contains("Confirm"));
        // The details button is not offered for status 3.
        assertFalse(texts.contains("Unfreeze details"));
    }

    @Test
    public void accountNotFrozenOutGetsTheDetailsButton() {
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        // Status 1 with only a title.
        WalletHomeV3Presenter.setAccount(new Gson().fromJson("{\"freezeInfo\":{\"freezeStatus\":1,\"title\":\"Limited\"}}", Account.class));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DRouter.register("test://one/home_freeze", new HomeFreezeHandler());
        DRouter.build("test://one/home_freeze").start(home);

        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.contains("Unfreeze details"));
        assertFalse(texts.contains("Unlock now"));
    }

    /**
     * A depth-first walk that gathers the text of each TextView in child order; other leaf views
     * add nothing. Buttons built on TextView are included, which is how the button labels are
     * found.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
