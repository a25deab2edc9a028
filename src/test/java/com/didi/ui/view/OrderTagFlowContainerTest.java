/*
 * Checks that OrderTagFlowContainer.showExtraFees turns a fee list into child tag views. It shows
 * at most two fees, in list order, coloured from each fee's style. A null list leaves the tags
 * from the previous call in place. The fee helper builds each fee with fixed light colours and an
 * empty night style.
 */
package com.didi.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The serving order's extra fee tags, as the order card hands them its fees. */
@RunWith(RobolectricTestRunner.class)
public class OrderTagFlowContainerTest {

    private static NOrderInfo.ExtraFeeList fee(String text) {
        NOrderInfo.ExtraFeeList fee = new NOrderInfo.ExtraFeeList();
        fee.text = text;
        fee.lightStyle = new NOrderInfo.StyleInfo();
        // "#FF0000" equals Color.RED, which is what the text colour is compared against below.
        fee.lightStyle.fgColor = "#FF0000";
        fee.lightStyle.bgColor = "#FFF0F0";
        // The night style is present but has no colours set.
        fee.nightStyle = new NOrderInfo.StyleInfo();
        return fee;
    }

    @Test
    public void showsAtMostTwoFeesInTheirStyleAndKeepsThemWhenNoneCome() {
        Application app = RuntimeEnvironment.getApplication();
        OrderTagFlowContainer tags = new OrderTagFlowContainer(app);

        // Of three fees, only "Toll" and "Airport" become children; "Night" is dropped.
        tags.showExtraFees(Arrays.asList(fee("Toll"), fee("Airport"), fee("Night")));
        assertEquals(2, tags.getChildCount());
        TextView first = tags.getChildAt(0).findViewById(R.id.extra_fee_text);
        assertEquals("Toll", first.getText().toString());
        // The text takes the light style's foreground colour, and the fee's icon stays hidden.
        assertEquals(Color.RED, first.getCurrentTextColor());
        assertEquals(View.GONE, tags.getChildAt(0).findViewById(R.id.extra_fee_icon).getVisibility());
        assertEquals("Airport", ((TextView) tags.getChildAt(1).findViewById(R.id.extra_fee_text)).getText().toString());

        // A null list does not clear the container: both children from the last call stay.
        tags.showExtraFees(null);
        assertEquals(2, tags.getChildCount());
    }
}
