/*
 * Builds ReasonInputView in a plain activity and types into its input. It checks that the text is
 * cut to the maximum length and that the counter shows used over max. It also checks that the
 * linked confirm button is enabled only while there is text.
 */
package com.didi.payment.commonsdk.commonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.payment.wallet_ui.WalletButton;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The survey's reason box: its counter, its limit and the button that follows the input. */
@RunWith(RobolectricTestRunner.class)
public class ReasonInputViewTest {

    @Test
    public void inputDrivesTheCounterAndTheLinkedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReasonInputView view = new ReasonInputView(activity);
        // The button is configured before any input, so it starts in the empty-input state:
        // disabled.
        view.configButton(true, "Submit", true, null);
        view.setMaxLen(5);
        WalletButton button = view.findViewById(R.id.confirm_btn);
        EditText input = view.findViewById(R.id.et_input);
        TextView counter = view.findViewById(R.id.tv_number);

        assertFalse(button.isEnabled());
        // Eight characters against a max of 5, so the kept input is "too l" and the counter reads
        // "5/5".
        input.setText("too long");
        assertEquals("too l", view.getInput());
        assertEquals("5/5", counter.getText().toString());
        assertTrue(button.isEnabled());
        // Clearing the text disables the button again.
        input.setText("");
        assertFalse(button.isEnabled());
    }
}
