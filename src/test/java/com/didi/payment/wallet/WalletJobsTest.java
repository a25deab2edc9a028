/*
 * Exercises the wallet's wiring inside the Robolectric application: the context provider, the SKU
 * freeze service and tracking service reached through the router, and the freeze drawer shown on a
 * screen started with a skuId. Freeze dialogs are cached by SKU id through WalletAccountStatus
 * before a screen or the service asks for them. Each test uses its own id (7, 8 or 9), so cached
 * entries do not cross between tests. The tracking test reads the "Omega" log tag to see the
 * attributes each event carried.
 */
package com.didi.payment.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.impl.TrackServiceImpl;
import com.didi.payment.base.service.ISkuFreezeService;
import com.didi.payment.base.tracker.FinOmegaSDK;
import com.didi.payment.wallet.global.model.resp.WalletAccountStatus;
import com.didi.payment.wallet_ui.dialog.WalletDialog;
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent;
import com.didi.payment.wallet.global.skuFreeze.SkuFreezeService;
import com.didi.payment.wallet_ui.spi.ITrackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The wallet's provider, SKU freeze service and lifecycle, and its tracking service, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** A wallet screen (its class is in the payment packages). */
    public static class WalletScreen extends Activity {
    }

    /**
     * Builds a fully filled freeze dialog. The drawer test reads its desc back from the drawer's
     * content view.
     */
    private static ISkuFreezeService.FreezeDialog freezeDialog() {
        ISkuFreezeService.FreezeDialog dialog = new ISkuFreezeService.FreezeDialog();
        dialog.setTitle("Frozen");
        dialog.setDesc("This service is frozen");
        dialog.setCancelBtn("Cancel");
        dialog.setConfirmBtn("Contact us");
        return dialog;
    }

    /**
     * The only test that starts the provider: its lifecycle registers once per process, on the
     * application of the moment.
     */
    @Test
    public void frozenSkuScreenGetsTheFreezeDrawer() {
        // Acquiring a client for the provider's authority makes Robolectric create the provider
        // and run its onCreate. The client is closed at once, since only that side effect is
        // wanted.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.didiglobal.driver.au.wallet.ApplicationContextProvider").close();
        // The provider has recorded the current application as the shared context.
        assertSame(RuntimeEnvironment.getApplication(), ApplicationContextProvider.Companion.getContext());
        // Caches the dialog under SKU 7, the id that the screen's intent carries below.
        WalletAccountStatus.saveFreezeDialogInfo(7, freezeDialog());

        ActivityController<WalletScreen> screen = Robolectric.buildActivity(WalletScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletScreen.class).putExtra("skuId", 7)).setup();
        // The drawer is shown from posted work, so the main looper is drained before looking for
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof WalletDialog);
        assertTrue(shown.isShowing());
        WalletDrawerContent content = findContent(shown);
        // The drawer's content text is the desc of the cached dialog.
        assertEquals("This service is frozen", content.mTvContent.getText().toString());
        // Clicking the first vertical button finishes the screen.
        content.mTvBtnVerticalFirst.performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void screenWithoutSkuIdGetsNoDrawer() {
        // A dialog is cached for SKU 8, but the screen below is started without any skuId extra,
        // so no dialog appears even after the looper drains.
        WalletAccountStatus.saveFreezeDialogInfo(8, freezeDialog());
        Robolectric.buildActivity(WalletScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cachedSkuWithoutDialogAnswersNothing() {
        // A null dialog is cached for SKU 9, so the service finds an entry with nothing to show.
        WalletAccountStatus.saveFreezeDialogInfo(9, null);
        // A one-element array, so the lambda can set the flag.
        boolean[] answered = {false};
        ISkuFreezeService service = DRouter.build(ISkuFreezeService.class).getService();
        assertTrue(service instanceof SkuFreezeService);
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        service.getFreezeInfo(9, dialog -> {
            answered[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Checked right after getFreezeInfo returns: the callback has not run.
        assertTrue(!answered[0]);
    }

    @Test
    public void trackedEventsCarryTheGlobalAttributes() {
        // Clears earlier logs; the two events below are then read as the last two "Omega" entries.
        ShadowLog.clear();
        // Sets a global attribute that the next tracked event picks up.
        FinOmegaSDK.putFinGlobalExtAttrs("kyc_status", "2");
        ITrackService tracker = DRouter.build(ITrackService.class).getService();
        assertTrue(tracker instanceof TrackServiceImpl);
        tracker.trackEvent("fin_home_sw", Collections.singletonMap("page", "home"));
        // Setting null removes the attribute, so the second event is logged without kyc_status.
        FinOmegaSDK.putFinGlobalExtAttrs("kyc_status", null);
        FinOmegaSDK.trackEvent("fin_home_ck");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Omega");
        // The second-to-last entry is the first event. Its message starts with the event name and
        // holds its attributes as key=value.
        String first = logs.get(logs.size() - 2).msg;
        assertTrue(first, first.startsWith("fin_home_sw") && first.contains("kyc_status=2") && first.contains("page=home"));
        String second = logs.get(logs.size() - 1).msg;
        assertTrue(second, second.startsWith("fin_home_ck") && !second.contains("kyc_status"));
    }

    /**
     * The drawer's content view is the first child of the dialog's content frame; the cast fails
     * if the dialog holds anything else there.
     */
    private static WalletDrawerContent findContent(Dialog dialog) {
        android.view.ViewGroup root = dialog.findViewById(android.R.id.content);
        return (WalletDrawerContent) root.getChildAt(0);
    }
}
