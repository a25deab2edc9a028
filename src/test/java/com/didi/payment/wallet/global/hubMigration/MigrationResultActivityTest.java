/*
 * Drives the account-transfer result page. open() follows the route to get the started intent and
 * builds the activity from it. It then polls until the view model reports a network error, because
 * no server answers the result request. Tests then set MigrationResp.Data on the view model's
 * pageData LiveData and check which containers, titles and buttons appear, and whether the page
 * finishes. Each open() call builds a new activity, so a second page in one test starts from the
 * error state again.
 */
package com.didi.payment.wallet.global.hubMigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.wallet.global.hubMigration.resp.MigrationResp;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The account transfer result page, opened by the route that the face check handler builds. */
@RunWith(RobolectricTestRunner.class)
public class MigrationResultActivityTest {

    /**
     * A button with only a label set; the page shows the label of the second list entry on
     * btn_second.
     */
    private static MigrationResp.Btn btn(String label) {
        MigrationResp.Btn btn = new MigrationResp.Btn();
        btn.setBtnLabel(label);
        return btn;
    }

    private MigrationResultActivity open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the shared application context, as the wallet provider does at start.
        ApplicationContextProvider.ensureContext(app);
        // Routing only records the started intent in Robolectric, so the intent is read back and
        // the activity is built by hand.
        DRouter.build("exampleapp://router.example/hub_migration_result").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MigrationResultActivity> controller = Robolectric.buildActivity(MigrationResultActivity.class, intent).setup();
        MigrationResultActivity page = controller.get();
        // No wallet server here: the result request fails and the page shows the network error.
        for (int i = 0; i < 200 && !Boolean.TRUE.equals(page.getVm().isNetError().getValue()); i++) {
            // Up to 200 rounds of 25 ms, about 5 seconds in all. Each round drains the main looper
            // so the failed request's posted result can reach isNetError; the loop stops as soon
            // as it is true.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void routeOpensThePageAndAFailedRequestShowsTheNetworkError() throws Exception {
        MigrationResultActivity page = open();
        // A failed request shows the error container, hides the normal container, and hides the
        // retry button as well.
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_error_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.normal_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.w_common_sdk_net_error_view_retry).getVisibility());
    }

    @Test
    public void aFailedTransferShowsItsButtonsAndADoneTransferClosesThePage() throws Exception {
        MigrationResultActivity page = open();
        MigrationResp.Data failed = new MigrationResp.Data();
        // Status 2 with canRetry false and two buttons.
        failed.setStatus(2);
        failed.setCanRetry(false);
        failed.setTitle("Transfer failed");
        failed.setBtnList(Arrays.asList(btn("Retry"), btn("Close")));
        // Setting the LiveData value on the main thread updates the page at once, replacing the
        // error state with the normal container.
        page.getVm().getPageData().setValue(failed);

        assertEquals(View.VISIBLE, page.findViewById(R.id.normal_container).getVisibility());
        assertEquals("Transfer failed", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        // btn_second carries the second entry of btnList; clicking it finishes the page.
        assertEquals("Close", ((TextView) page.findViewById(R.id.btn_second)).getText().toString());
        page.findViewById(R.id.btn_second).performClick();
        assertTrue(page.isFinishing());

        MigrationResultActivity second = open();
        MigrationResp.Data done = new MigrationResp.Data();
        // Status 3 alone, with no title or buttons, is enough to close the page.
        done.setStatus(3);
        // Checked before the update, so the finish below comes from the status.
        assertFalse(second.isFinishing());
        second.getVm().getPageData().setValue(done);
        assertTrue(second.isFinishing());
    }

    @Test
    public void aResultWithoutButtonsShowsNone() throws Exception {
        MigrationResultActivity page = open();
        MigrationResp.Data pending = new MigrationResp.Data();
        pending.setStatus(1);
        pending.setTitle("Transfer in progress");
        // An empty list, not null, leaves btn_second hidden.
        pending.setBtnList(new java.util.ArrayList<>());
        page.getVm().getPageData().setValue(pending);

        assertEquals("Transfer in progress", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_second).getVisibility());
    }
}
