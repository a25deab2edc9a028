/*
 * Checks PaySecureStateRouter and CreatePayPwdFragment. The router must map the forgot-PIN and
 * verify states to their fragment types, and null to null. The set-PIN page, once added to a host,
 * asks for the password again after a first entry. If the second entry differs, it returns to the
 * create title with a mismatch hint.
 */
package com.didiglobal.pay.paysecure.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.pay.paysecure.base.PaySecureState;
import com.didiglobal.pay.paysecure.base.PaySecureStateRouter;
import com.didiglobal.pay.paysecure.ui.view.SecureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPwdPagesTest {

    @Test
    public void eachStateGetsItsPageAndANewPasswordEnteredDifferentlyTwiceStartsOver() {
        // The router is a shared instance, and each createFragment call is expected to hand back a
        // fragment for the given state.
        PaySecureStateRouter router = PaySecureStateRouter.instance;
        assertTrue(router.createFragment(PaySecureState.STATE_FORGOT_PWD) instanceof GateKeeperFragment);
        assertTrue(router.createFragment(PaySecureState.STATE_VERIFY_PWD) instanceof VerifyPayPwdFragment);
        assertNull(router.createFragment(null));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreatePayPwdFragment page = (CreatePayPwdFragment) router.createFragment(PaySecureState.STATE_SET_PWD);
        // commitNow attaches the page synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SecureView input = page.requireView().findViewById(R.id.secure_view);
        TextView title = page.requireView().findViewById(R.id.tv_title);

        // A six-digit entry completes the first round and switches the title to the repeat prompt.
        input.setText("123456");
        assertEquals(host.getString(R.string.pay_pwd_repeat_title), title.getText().toString());
        // The repeat differs from 123456, so the page starts over with the create title and shows
        // the mismatch hint.
        input.setText("123465");
        assertEquals(host.getString(R.string.pay_pwd_create_title), title.getText().toString());
        assertEquals(host.getString(R.string.pay_pwd_mismatch),
                ((TextView) page.requireView().findViewById(R.id.tv_hint)).getText().toString());
    }
}
