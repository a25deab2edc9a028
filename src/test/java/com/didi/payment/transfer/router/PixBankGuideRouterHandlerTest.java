package com.didi.payment.transfer.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didi.payment.transfer.guidepage.PixBankGuideActivity;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A disabled bank transfer's link opens the guide to Pix with the link's tips; its button follows the tips' link. */
@RunWith(RobolectricTestRunner.class)
public class PixBankGuideRouterHandlerTest {

    @Test
    public void theLinksTipsOpenTheGuideWhoseButtonFollowsTheirLink() {
        Application app = RuntimeEnvironment.getApplication();
        // No link of the slice names the handler: the server's link is stood for by one of the test's own.
        DRouter.register("test://pix_bank_guide", new PixBankGuideRouterHandler());
        DRouter.build("test://pix_bank_guide?title=Use%20Pix&content=Bank%20transfers%20are%20off"
                + "&confirm_button=Go&confirm_button_link=99pay://one/new_pix_key_manager&cancel_button=Later&user_kyc_status=2").start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PixBankGuideActivity.class.getName(), intent.getComponent().getClassName());

        PixBankGuideActivity page = Robolectric.buildActivity(PixBankGuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Use Pix", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Later", ((TextView) page.findViewById(R.id.btn_negative)).getText().toString());

        page.findViewById(R.id.btn_positive).performClick();
        assertEquals("com.didi.payment.pix.manager.PixManagerListActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
