/*
 * Calls WalletActivityLifecycle's callbacks by hand on one page. It checks that
 * WalletCommonModule's static refresh hook fires on the first resume only and is cleared on
 * destroy. The activity stack grows to one entry and goes back to zero along the way.
 */
package com.didi.payment.base.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.webview.fusion.model.WalletCommonModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page's pending refresh runs once when that page resumes, and is dropped if it is destroyed first. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityLifecycleTest {

    @Test
    public void refreshRunsOnceOnResumeAndIsDroppedOnDestroy() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] runs = new int[1];
        // The hook is tied to a page by its simple class name, here "FragmentActivity".
        WalletCommonModule.driverWebName = page.getClass().getSimpleName();
        WalletCommonModule.refreshCallback = args -> runs[0]++;

        WalletActivityLifecycle.INSTANCE.onActivityCreated(page, null);
        WalletActivityLifecycle.INSTANCE.onActivityResumed(page);
        // A second resume must not run the hook again, so runs[0] stays 1.
        WalletActivityLifecycle.INSTANCE.onActivityResumed(page);
        assertEquals(1, runs[0]);
        assertEquals(1, WalletActivityLifecycle.getActivityStack().size());

        // The hook is set again so the next assert shows that destroy clears a pending hook, not
        // one that has already run.
        WalletCommonModule.refreshCallback = args -> runs[0]++;
        WalletActivityLifecycle.INSTANCE.onActivityDestroyed(page);
        assertNull(WalletCommonModule.refreshCallback);
        assertEquals(0, WalletActivityLifecycle.getActivityStack().size());
    }
}
