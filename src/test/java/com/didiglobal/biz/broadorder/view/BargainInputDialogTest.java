/*
 * Tests the own-price dialog built from a PopupInfo that Gson parses out of JSON. Typing into the
 * price field updates the tip view below it. A price above max_price shows max_tips, and one below
 * min_price shows min_tips, both in the warning colour.
 */
package com.didiglobal.biz.broadorder.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.broad.model.PopupInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The broadcast order's own-price dialog: a price past the server's limits shows the limit's tip
 * in the warning colour.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainInputDialogTest {

    /**
     * Prices and limits are strings in the JSON. The limits are 5 and 20, around a current price
     * of 10.
     */
    private static final String POPUP = "{\"title\":\"Your price\",\"config\":{\"current_price\":\"10\",\"ipk_divisor\":\"2\"},"
            + "\"threshold_info\":{\"max_price\":\"20\",\"max_tips\":\"At most 20\",\"min_price\":\"5\",\"min_tips\":\"At least 5\"}}";

    /**
     * Each call builds a fresh activity and dialog. The tip is read straight after setText with no
     * looper idle, so the dialog must update it while the text changes.
     */
    private static TextView tipFor(String price) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BargainInputDialog dialog = new BargainInputDialog(host, "o-3", new Gson().fromJson(POPUP, PopupInfo.class), false);
        ((EditText) dialog.findViewById(R.id.price_edit)).setText(price);
        return dialog.findViewById(R.id.price_ipk);
    }

    @Test
    public void aPriceAboveTheMaximumShowsItsTipInTheWarningColour() {
        // 25 is above the maximum of 20, so the maximum's tip is expected.
        TextView tip = tipFor("25");
        assertEquals("At most 20", tip.getText().toString());
        // Compares resolved colour ints, so the expected colour is looked up through the tip's own
        // context.
        assertEquals(tip.getContext().getColor(R.color.driver_color_common_secondary_warning), tip.getCurrentTextColor());
    }

    @Test
    public void aPriceBelowTheMinimumShowsItsTipInTheWarningColour() {
        // 3 is below the minimum of 5, so the minimum's tip is expected.
        TextView tip = tipFor("3");
        assertEquals("At least 5", tip.getText().toString());
        assertEquals(tip.getContext().getColor(R.color.driver_color_common_secondary_warning), tip.getCurrentTextColor());
    }
}
