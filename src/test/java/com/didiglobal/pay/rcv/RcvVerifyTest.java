/*
 * Checks the RCV verification flow. verifyRcv with two offered methods must start RCVActivity,
 * whose list shows both methods. Leaving that screen with back ends the flow, and the listener
 * hears only a cancel. RcvVerifyHelper turns an unknown check type into a failure event at once. A
 * successful SMS trigger opens a drawer with the SMS section showing, and cancelling that drawer
 * adds a cancel event.
 */
package com.didiglobal.pay.rcv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.pay.paysecure.PaySecureFlowListener;
import com.didiglobal.pay.paysecure.PaySecureSdk;
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse;
import com.didiglobal.pay.rcv.net.response.RCVTriggerResponse;
import com.didiglobal.pay.rcv.net.response.VerifyInfo;
import com.didiglobal.pay.rcv.net.response.VerifyType;
import com.didiglobal.pay.rcv.ui.RCVActivity;
import com.didiglobal.pay.rcv.util.RcvEvent;
import com.didiglobal.pay.rcv.util.RcvEventSequence;
import com.didiglobal.pay.rcv.util.RcvVerifyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RcvVerifyTest {

    /**
     * Records outcomes by name in arrival order, shared by the listener and event sequence in each
     * test; a new instance per test keeps it empty.
     */
    private final List<String> told = new ArrayList<>();

    @Test
    public void aPaysVerificationOpensTheMethodListWhoseBackEndsItAsCancelled() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The domain response offers SMS_VERIFY and CPF_VERIFY, so the method list should hold two
        // rows.
        RCVAtoDomainResponse domain = new RCVAtoDomainResponse("s1", "Pick one", "Verify it's you",
                List.of(new RCVAtoDomainResponse.RCVVerify("SMS_VERIFY", "SMS"),
                        new RCVAtoDomainResponse.RCVVerify("CPF_VERIFY", "CPF")), true);
        // The listener records which outcome the flow ends with; an empty map and a null last
        // argument are passed.
        PaySecureSdk.verifyRcv(domain, Collections.emptyMap(), new PaySecureFlowListener() {
            @Override
            public void onSuccess(String token) {
                told.add("success");
            }

            @Override
            public void onFailure(Integer code, String message) {
                told.add("failure");
            }

            @Override
            public void onCancel() {
                told.add("cancel");
            }
        }, null);
        // verifyRcv is expected to start RCVActivity from the host rather than finish on its own.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RCVActivity.class.getName(), started.getComponent().getClassName());

        // The screen is built from the captured intent, so the domain data put into it reaches the
        // list.
        ActivityController<RCVActivity> screen = Robolectric.buildActivity(RCVActivity.class, started).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Back on the method list finishes the screen; the cancel is checked only after destroy
        // runs.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(List.of("cancel"), told);
    }

    @Test
    public void anUnknownCheckFailsAtOnceAndATriggeredSmsCheckAsksItsCodeInADrawer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each event the sequence receives is recorded by its class's simple name.
        RcvVerifyHelper helper = new RcvVerifyHelper(host, new RcvEventSequence(event -> {
            told.add(event.getClass().getSimpleName());
            return Unit.INSTANCE;
        }));
        // FOO_VERIFY is not a known check, so a FailureEvent is recorded straight away with no
        // drawer shown.
        helper.startVerification(new RCVAtoDomainResponse.RCVVerify("FOO_VERIFY", "?"), "s1");
        assertEquals(List.of("FailureEvent"), told);

        VerifyInfo info = new VerifyInfo(null, null, "Code sent to ***12", null, "SMS", "tr1", null);
        // A trigger with status "success" for SMS_VERIFY is expected to open the code drawer.
        helper.dispatchTrigger(new RCVTriggerResponse(null, "success", info), "t1", VerifyType.SMS_VERIFY);
        // Robolectric keeps the most recently shown dialog, which here is the drawer the trigger
        // opened.
        Dialog drawer = ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.cl_rcvSms).getVisibility());
        // Only the SMS section is shown; the CPF section stays hidden for this check type.
        assertEquals(View.GONE, drawer.findViewById(R.id.cl_rcvCpf).getVisibility());

        drawer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the drawer appends a CancelEvent after the earlier failure once the main
        // looper is drained.
        assertEquals(List.of("FailureEvent", "CancelEvent"), told);
    }
}
