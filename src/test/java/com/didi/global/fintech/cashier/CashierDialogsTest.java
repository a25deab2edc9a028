/*
 * Shows the pix tutorial dialog and the pay dialog on a plain FragmentActivity and checks that
 * they display, report and dismiss. After each show or recreate the main looper is idled so the
 * fragment transaction commits before the fragment is looked up by tag, which for the tutorial is
 * the class's simple name.
 */
package com.didi.global.fintech.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.global.fintech.cashier.pix.dialog.GlobalCashierPixTutorialView;
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierPayDialog;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierDialogsTest {

    /**
     * A field initializer, so each test gets a fresh resumed activity, because JUnit creates a new
     * test instance per test.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pixTutorialReportsTheKnownButtonAndCloses() {
        List<Integer> results = new ArrayList<>();
        // The callback is a Kotlin function type whose return value is ignored here, so the Java
        // lambda must still return something and returns null.
        GlobalCashierPixTutorialView.Companion.showInstance(activity, result -> {
            results.add(result);
            return null;
        });
        idle();
        String tag = GlobalCashierPixTutorialView.class.getSimpleName();
        GlobalCashierPixTutorialView tutorial =
                (GlobalCashierPixTutorialView) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tutorial);
        assertTrue(tutorial.getDialog().isShowing());

        // Pressing the known button reports 2 exactly once and dismisses the tutorial, so it is no
        // longer added to the fragment manager.
        tutorial.getBtnKnown().performClick();
        idle();
        assertEquals(List.of(2), results);
        assertFalse(tutorial.isAdded());
    }

    @Test
    public void pixTutorialIsShownAgainWhenTheScreenIsRecreated() {
        // A separate controller is built because recreate() is only available on the
        // ActivityController, not on the field's activity.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        GlobalCashierPixTutorialView.Companion.showInstance(screen.get(), result -> null);
        idle();
        // After recreation the fragment manager restores the tutorial under the same tag on the
        // new activity instance, and the test expects its dialog to be showing again.
        screen.recreate();
        idle();
        Fragment tutorial = screen.get().getSupportFragmentManager()
                .findFragmentByTag(GlobalCashierPixTutorialView.class.getSimpleName());
        assertTrue(((GlobalCashierPixTutorialView) tutorial).getDialog().isShowing());
    }

    @Test
    public void payDialogShowsItsLayout() {
        GlobalCashierPayDialog dialog = new GlobalCashierPayDialog();
        dialog.show(activity.getSupportFragmentManager(), "pay");
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("pay");
        assertTrue(((GlobalCashierPayDialog) shown).getDialog().isShowing());
        assertNotNull(shown.getView());
        // layout() must name the layout the dialog inflates.
        assertEquals(R.layout.dialog_global_cashier_pay, dialog.layout());
    }
}
