/*
 * Opens the seat sheet with a built seat check and walks its window's views to collect every radio
 * button in layout order. The first test traces a default of 1 with seats 1 and 2. Seat 1 starts
 * checked and save is disabled, and checking seat 2 enables save. Checking seat 1 again disables
 * save. The second test shows the sheet staying hidden when the default count is not among the
 * offered seats.
 */
package com.didi.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.didichuxing.driver.orderflow.common.net.model.NChangeSeatCheckResponse;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The carpool seat change sheet, as the passenger card opens it with the server's seat check. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSeatDialogTest {

    /**
     * Depth-first walk from the decor view, so buttons come out in the order they appear in the
     * view tree.
     */
    private static void radios(View view, List<RadioButton> out) {
        if (view instanceof RadioButton) {
            out.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                radios(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The first argument is the default count and the rest are the offered seats, so check(1, 1,
     * 2) offers 1 and 2 with 1 as the default.
     */
    private static NChangeSeatCheckResponse check(int defaultCount, Integer... seats) {
        NChangeSeatCheckResponse model = new NChangeSeatCheckResponse();
        model.configPoolSeat = Arrays.asList(seats);
        model.defaultCount = defaultCount;
        model.title = "Passengers";
        model.button = "Save";
        return model;
    }

    @Test
    public void saveIsOfferedOnlyForASeatCountOtherThanTheCurrentOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeSeatDialog dialog = new ChangeSeatDialog(activity);
        dialog.show(check(1, 1, 2), "oid-1", "psg-1");

        assertTrue(dialog.isShowing());
        List<RadioButton> seats = new ArrayList<>();
        radios(dialog.getWindow().getDecorView(), seats);
        assertEquals(2, seats.size());
        View save = dialog.findViewById(R.id.confirm_btn);
        assertTrue(seats.get(0).isChecked());
        assertFalse(save.isEnabled());

        ((View) seats.get(1).getParent()).performClick();
        // The click went to the second button's parent row, and checking one button unchecks the
        // other.
        assertTrue(seats.get(1).isChecked());
        assertFalse(seats.get(0).isChecked());
        assertTrue(save.isEnabled());

        seats.get(0).setChecked(true);
        assertFalse(seats.get(1).isChecked());
        assertFalse(save.isEnabled());
    }

    @Test
    public void aDefaultOutsideTheOfferedSeatsShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeSeatDialog dialog = new ChangeSeatDialog(activity);
        dialog.show(check(3, 1, 2), "oid-1", "psg-1");
        assertFalse(dialog.isShowing());
    }
}
