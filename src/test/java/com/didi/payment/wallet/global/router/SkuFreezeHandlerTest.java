/*
 * Routes the freeze-alert link with a URL target and a skuId that is not a number. It checks that
 * the target's activity is started directly, carrying the extra that was put on the route request.
 */
package com.didi.payment.wallet.global.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.pix.setting.PixLimitAmountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SKU freeze route that the home's scan entry builds: a SKU it cannot look up goes straight on. */
@RunWith(RobolectricTestRunner.class)
public class SkuFreezeHandlerTest {

    @Test
    public void aSkuThatIsNotANumberOpensTheTargetWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextProvider.ensureContext(app);

        // The target link is URI-encoded so that its scheme and path survive as the single url
        // query value; the skuId "pix" cannot be parsed as a number.
        DRouter.build("taxis99OneTravel://one/ddw_sku_freeze_alert?url=" + android.net.Uri.encode("99pay://one/pix_quota_limits_list")
                + "&skuId=pix").putExtra("isMerchant", "1").start(app);

        // Read from Robolectric's record of the application's started activities; the "isMerchant"
        // extra from the request reaches this intent unchanged.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PixLimitAmountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("isMerchant"));
    }
}
