/*
 * Checks CommonPwdDialog as CardPwdManager shows it. Server replies are scripted through a
 * PwdResponseCallback bound to the dialog's PIN field and description. A wrong-PIN reply must show
 * the server message and empty the field. A success reply, or a tap on close, must report a code
 * to the listener given to showDialog.
 */
package com.didiglobal.pay.paysecure.prepaidcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.pay.paysecure.net.pojo.response.PaySecureResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonPwdDialogTest {

    /**
     * Codes passed to the listener from showDialog, in order. A new test instance per test keeps
     * it empty.
     */
    private final List<Integer> results = new ArrayList<>();

    /**
     * Shows the dialog for card c1 on a fresh host. It drains the main looper so the fragment is
     * committed, then finds it by the tag "prepaid".
     */
    private CommonPwdDialog show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("card_id", "c1");
        CardPwdManager.INSTANCE.showDialog(host.getSupportFragmentManager(), args, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return (CommonPwdDialog) host.getSupportFragmentManager().findFragmentByTag("prepaid");
    }

    @Test
    public void aWrongPinShowsTheServersMessageAndTheRightOneClosesTheDialogAsPassed() throws Exception {
        CommonPwdDialog dialog = show();
        CommonPwdEditView pin = dialog.requireView().findViewById(R.id.pwd_view);
        TextView desc = dialog.requireView().findViewById(R.id.tv_desc);
        // Bound to the same dialog, PIN view and description, so scripted replies take the path a
        // network reply would.
        PwdResponseCallback callback = new PwdResponseCallback(dialog, pin, desc);

        pin.setText("1234");
        // The full PIN goes out as a real request: its own answer comes first, then the scripted ones.
        com.android.didi.bfflib.LocalBffServer.idleUntil(() -> !dialog.getRequestState().isLoading());
        // A reply with errno 505 puts errmsg into the description and clears the PIN field for
        // another try.
        callback.onSuccess(reply("{\"errno\":505,\"errmsg\":\"Wrong PIN, 2 tries left\"}"));
        assertEquals("Wrong PIN, 2 tries left", desc.getText().toString());
        assertEquals("", pin.getText().toString());

        // errno 0 closes the dialog as passed, and the listener hears 1 once the main looper is
        // drained.
        callback.onSuccess(reply("{\"errno\":0}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), results);
    }

    @Test
    public void closingTheDialogTellsTheListenerItWasLeft() {
        CommonPwdDialog dialog = show();
        // The close icon ends the dialog without a PIN; the listener hears 3 and the fragment no
        // longer holds a Dialog.
        dialog.requireView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), results);
        assertNull(dialog.getDialog());
    }

    /**
     * Parses the JSON with Gson into the raw PaySecureResponse type; the cast to the Object-typed
     * response is the unchecked step being suppressed.
     */
    @SuppressWarnings("unchecked")
    private static PaySecureResponse<Object> reply(String json) {
        return new Gson().fromJson(json, PaySecureResponse.class);
    }
}
