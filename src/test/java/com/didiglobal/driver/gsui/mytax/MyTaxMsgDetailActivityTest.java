/*
 * Checks that MyTaxMsgDetailActivity copies the title, content and push-time extras of its intent,
 * unchanged, into its three text views.
 */
package com.didiglobal.driver.gsui.mytax;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tax message opened from the list shows the title, text and time that the list hands it. */
@RunWith(RobolectricTestRunner.class)
public class MyTaxMsgDetailActivityTest {

    @Test
    public void showsTheMessageFromItsExtras() {
        // The push time is passed as a plain string and must appear exactly as given, with no
        // parsing or reformatting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTaxMsgDetailActivity.class)
                .putExtra("my_tax_msg_title", "Withholding statement")
                .putExtra("my_tax_msg_content", "Your March statement is ready")
                .putExtra("my_tax_msg_push_time", "2024-04-01");
        MyTaxMsgDetailActivity detail = Robolectric.buildActivity(MyTaxMsgDetailActivity.class, intent).setup().get();

        // Each extra has its own view: my_tax_msg_title maps to the title, my_tax_msg_content to
        // the content, and my_tax_msg_push_time to the time.
        assertEquals("Withholding statement", ((TextView) detail.findViewById(R.id.tv_my_tax_msg_title)).getText().toString());
        assertEquals("Your March statement is ready", ((TextView) detail.findViewById(R.id.tv_my_tax_msg_content)).getText().toString());
        assertEquals("2024-04-01", ((TextView) detail.findViewById(R.id.tv_my_tax_msg_push_time)).getText().toString());
    }
}
