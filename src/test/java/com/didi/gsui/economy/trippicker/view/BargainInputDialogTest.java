/*
 * Builds the bargain input dialog on a bare FragmentActivity from a popup config parsed with Gson,
 * types a price and reads the tip view. The threshold_info in POPUP sets the bounds 5 and 20 with
 * their tips. Typing 25 exceeds max_price, so the dialog should show max_tips in the warning
 * colour.
 */
package com.didi.gsui.economy.trippicker.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse;
import com.didiglobal.driver.au.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The trip picker's own-price dialog: a price past the server's limit shows the limit's tip in the
 * warning colour.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainInputDialogTest {

    /**
     * Prices and limits are quoted strings in this JSON; the config block gives the dialog a
     * current price of 10 alongside the limits.
     */
    private static final String POPUP = "{\"title\":\"Your price\",\"config\":{\"current_price\":\"10\",\"ipk_divisor\":\"2\"},"
            + "\"threshold_info\":{\"max_price\":\"20\",\"max_tips\":\"At most 20\",\"min_price\":\"5\",\"min_tips\":\"At least 5\"}}";

    @Test
    public void aPriceAboveTheMaximumShowsItsTipInTheWarningColour() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BargainInputDialog dialog = new BargainInputDialog(host, "o-5", "token",
                new Gson().fromJson(POPUP, NPullOrdersResponse.PopupInfo.class), false);
        ((EditText) dialog.findViewById(R.id.price_edit)).setText("25");
        // The tip is read right after setText with no looper idle in between, so the test expects
        // the dialog to react to the text change at once.
        TextView tip = dialog.findViewById(R.id.price_ipk);
        assertEquals("At most 20", tip.getText().toString());
        assertEquals(host.getColor(R.color.driver_color_common_secondary_warning), tip.getCurrentTextColor());
    }
}
