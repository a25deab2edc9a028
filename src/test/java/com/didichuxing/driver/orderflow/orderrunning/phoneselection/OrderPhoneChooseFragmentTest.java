/*
 * Adds OrderPhoneChooseFragment to a plain activity through the framework FragmentManager, with an
 * empty NumProtectParams as its argument. It checks that the dialog shows with the passenger
 * contact option, and that choosing the caller option removes the fragment.
 */
package com.didichuxing.driver.orderflow.orderrunning.phoneselection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didichuxing.driver.model.NumProtectParams;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The number chooser, added the way the call helper adds it for an order booked for someone else.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPhoneChooseFragmentTest {

    @Test
    public void theChooserOffersBothNumbersAndClosesOnAChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderPhoneChooseFragment chooser = new OrderPhoneChooseFragment();
        Bundle bundle = new Bundle();
        // An empty NumProtectParams under "num_protect_params" is enough for the chooser to build
        // its dialog.
        bundle.putSerializable("num_protect_params", new NumProtectParams());
        chooser.setArguments(bundle);
        // Uses android.app's FragmentManager with commitAllowingStateLoss; the commit is
        // asynchronous, so the main looper is idled before the dialog is inspected.
        activity.getFragmentManager().beginTransaction().add(chooser, chooser.getClass().getName()).commitAllowingStateLoss();
        ShadowLooper.idleMainLooper();

        assertTrue(chooser.getDialog().isShowing());
        // The passenger contact option exists in the chooser's view.
        View passenger = chooser.getView().findViewById(R.id.driver_sdk_dialog_order_call_contact_passenger);
        assertNotNull(passenger);
        // Choosing the caller option dismisses the chooser; once the looper runs, the fragment is
        // no longer added.
        chooser.getView().findViewById(R.id.driver_sdk_dialog_order_call_caller).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(chooser.isAdded());
    }
}
