package com.didi.payment.kycservice.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.didi.drouter.api.DRouter;
import com.didi.payment.wallet.global.utils.PixABResp;
import com.didi.payment.wallet.global.utils.PixABUtilKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key manager's entry: the user's A/B answer picks the manager page, and the entry's own target is not opened. */
@RunWith(RobolectricTestRunner.class)
public class PixKeyManagerInterceptorTest {

    @After
    public void tearDown() {
        PixABUtilKt.setPixAB(null);
    }

    @Test
    public void outsideTheNewPagesGroupTheKeyManagerListOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // No link of the slice names the interceptor's entry: one of the test's own stands for it.
        DRouter.register("test://pix_key_manager", com.didi.payment.pix.home.new_.PixHomeActivity.class);
        DRouter.addInterceptor("test://pix_key_manager", new PixKeyManagerInterceptor());
        PixABUtilKt.setPixAB(new PixABResp(null));

        DRouter.build("test://pix_key_manager").start(app);
        assertEquals("com.didi.payment.pix.manager.PixManagerListActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
