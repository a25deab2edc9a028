package com.didiglobal.driver.gsui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invoice data page: it shows the server's reminder with the RFC known so far, and lets the
 * driver submit only with the terms agreed and an RFC of the length that the chosen kind needs.
 */
@RunWith(RobolectricTestRunner.class)
public class LatinInvoiceActivityTest {

    @Test
    public void submitWaitsForTheTermsAndAnRfcOfTheRightLength() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatinInvoiceActivity.class)
                .putExtra("invoice_msg", "Add your tax data")
                .putExtra("invoice_pre_rfc", "ABCD800101XY1");
        LatinInvoiceActivity page = Robolectric.buildActivity(LatinInvoiceActivity.class, intent).setup().get();

        assertEquals("Add your tax data", ((TextView) page.findViewById(R.id.invoice_reminder)).getText().toString());
        assertEquals("ABCD800101XY1", ((TextView) page.findViewById(R.id.invoice_rfc_edit)).getText().toString());
        TextView submit = page.findViewById(R.id.invoice_submit_btn);
        assertFalse(submit.isEnabled());

        page.findViewById(R.id.invoice_check_box_img).performClick();
        assertTrue(submit.isEnabled());

        page.findViewById(R.id.invoice_com_btn).performClick();
        assertFalse(submit.isEnabled());
    }
}
