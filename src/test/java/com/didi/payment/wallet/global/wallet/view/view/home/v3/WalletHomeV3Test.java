/*
 * Opens the v3 wallet home in two ways: through V3Home as the side page, and through the home
 * service's tab fragment. It checks the source the home service then reports, that the popup chain
 * sees the home as visible, the bulletin in the content list, and that a closed bulletin stays
 * closed. homeService() prepares the shared context and the wallet UI, then returns the service
 * from the router. The side-page tests build the started intent into an activity and take
 * HomePageV3 from its content frame. The popup chain and the closed-bulletin store are shared
 * across tests, so tests reset the visible flag, end a leftover task, or remove the stored key
 * when done.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.service.IHomeService;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.FinSysPopTask;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.popmgr.WHomePopChain;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.CommonResourceState;
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HomePageInfo;
import com.didi.payment.wallet.global.wallet.view.view.home.version.V3Home;
import com.didi.payment.wallet_ui.WalletUIManager;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The v3 wallet home, as the home service opens it: the side page and the tab fragment, their content and popups. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeV3Test {

    /**
     * A home answer with a single bulletin entry; with it the list holds two items, and the
     * bulletin sits at position 1.
     */
    private static final String HOME = "{\"ui\":{\"contentSection\":{\"entryList\":["
            + "{\"type\":\"bulletinBoard\",\"data\":{\"id\":\"n1\",\"title\":\"Maintenance tonight\",\"color\":\"#FF0000\"}}]}}}";

    /**
     * Returns the home service after the setup the pages need; tests also call it only for that
     * setup.
     */
    private static IHomeService homeService() {
        // What the wallet's provider does at the start (WalletJobsTest starts the provider itself).
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        WalletUIManager.init(RuntimeEnvironment.getApplication());
        return DRouter.build(IHomeService.class).getService();
    }

    @Test
    public void sidePageShowsTheHomeAnswer() {
        // Opened as the version-3 home opens it from the super app's side bar (source "4").
        Application app = RuntimeEnvironment.getApplication();
        // Reset first, so the true value read below comes from opening the page.
        WHomePopChain.INSTANCE.setHomeVisible(false);
        // V3Home only starts an intent on the application; Robolectric records it, and the
        // activity is built from it by hand.
        new V3Home().call(app, 0, "campaign", "4");
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The intent targets the activity class that the home service names for its main list.
        assertEquals(homeService().getWalletMainListActivity().getName(), opened.getComponent().getClassName());
        WalletSideV3Activity activity = Robolectric.buildActivity(WalletSideV3Activity.class, opened).setup().get();
        // The page is the single child of the activity's content frame.
        HomePageV3 home = (HomePageV3) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(homeService().isModuleContext(activity));
        // The side page opened with source "4" makes the service report wallet_sa_mainlist.
        assertEquals("wallet_sa_mainlist", homeService().getSourceFromHome());
        assertTrue(WHomePopChain.INSTANCE.isHomeVisible());

        home.updateContent(new Gson().fromJson(HOME, HomePageInfo.class));
        // Drains posted updates before measuring the list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView content = home.findViewById(R.id.v_content);
        // Measured and laid out by hand at 1080 x 1920, so the list binds the view holders that
        // findViewHolderForAdapterPosition returns.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        assertEquals(2, content.getAdapter().getItemCount());
        TextView notice = content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals("Maintenance tonight", notice.getText().toString());
    }

    @Test
    public void aClosedBulletinStaysClosedWhenTheHomeRefreshes() {
        Application app = RuntimeEnvironment.getApplication();
        homeService();
        new V3Home().call(app, 0, "campaign", "4");
        WalletSideV3Activity activity = Robolectric.buildActivity(WalletSideV3Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        HomePageV3 home = (HomePageV3) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView content = home.findViewById(R.id.v_content);
        try {
            home.updateContent(new Gson().fromJson(HOME, HomePageInfo.class));
            shadowOf(Looper.getMainLooper()).idle();
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            // Closing the bulletin at position 1 drops it, leaving 1 item.
            content.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_close).performClick();
            assertEquals(1, content.getAdapter().getItemCount());

            // The same answer arrives again, and the closed state stored under
            // wallet_home_public_msg_v3 keeps the bulletin out.
            home.updateContent(new Gson().fromJson(HOME, HomePageInfo.class));
            shadowOf(Looper.getMainLooper()).idle();
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, content.getAdapter().getItemCount());
        } finally {
            // Removes the stored closed state so other tests see the bulletin again; commit writes
            // it at once.
            HomeSpUtil.Companion.editor().remove("wallet_home_public_msg_v3").commit();
        }
    }

    @Test
    public void tabFragmentIsTheHomePage() {
        // The fragment is taken from the service before the flag is reset, and commitNow creates
        // its view before the checks.
        Fragment fragment = homeService().getSaTabHomeFragment();
        WHomePopChain.INSTANCE.setHomeVisible(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment instanceof SaTabHomeV3Fragment);
        assertTrue(fragment.getView() instanceof HomePageV3);
        // Shown as the tab, the page makes the service report wallet_sa_home.
        assertEquals("wallet_sa_home", homeService().getSourceFromHome());
        assertTrue(WHomePopChain.INSTANCE.isHomeVisible());
    }

    @Test
    public void marketingPopupShowsOnceTheHomeHandsItsSection() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHomePopChain.INSTANCE.setHomeVisible(true);
        // Adds task 200 to the chain and starts it with the activity while the home counts as
        // visible.
        WHomePopChain.INSTANCE.addTask(200).start(activity, 200);
        FinSysPopTask task = (FinSysPopTask) WHomePopChain.INSTANCE.getTaskById(200);
        assertNotNull(task);
        // A home page opened before may have left its popup request (task 100) asking: it ends empty.
        if (WHomePopChain.INSTANCE.getTaskById(100) != null) {
            WHomePopChain.INSTANCE.getTaskById(100).setStatus(2);
        }
        // Kept so the check below proves that a new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        ResourceStateData popup = new ResourceStateData();
        popup.setTitle("Cashback week");
        popup.setLink("https://wallet.example/cashback");
        // Giving the task its data shows the popup at once, with no looper drain.
        task.setData(new CommonResourceState(Collections.singletonList(popup), null, null));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != before && shown.isShowing());
        // Once the popup is shown, the chain no longer holds task 200.
        assertFalse(WHomePopChain.INSTANCE.getTaskById(200) != null);
    }
}
