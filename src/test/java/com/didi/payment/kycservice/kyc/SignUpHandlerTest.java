package com.didi.payment.kycservice.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.event.KycFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-up link (wallet99://one/kyc_common, as the key manager and the KYC service open it):
 * a scene that the flow itself shows opens the sign-up page with the link's extras, and the page
 * closes when the identity check ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpHandlerTest {

    @Test
    public void theFlowsScenesOpenTheSignUpPageWhichClosesWhenTheCheckEnds() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        DRouter.build("wallet99://one/kyc_common").putExtra("scene", SignUpPageScene.RESULT.getSceneTag())
                .putExtra("source", "7").putExtra("resource_id", "r1").start(from);
        Intent result = shadowOf(from).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("7", result.getStringExtra("source"));
        assertEquals("r1", result.getStringExtra("kyc_resource_id"));

        // The old link's "scence=key" is the key type scene.
        DRouter.build("wallet99://one/kyc_common?scence=key").start(from);
        Intent key = shadowOf(from).getNextStartedActivity();
        assertEquals(SignUpPageScene.CHOOSE_KEY_TYPE.getSceneTag(), key.getStringExtra("scene"));

        SignUpActivity page = Robolectric.buildActivity(SignUpActivity.class, key).setup().get();
        EventBus.getDefault().post(new KycFinishEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
