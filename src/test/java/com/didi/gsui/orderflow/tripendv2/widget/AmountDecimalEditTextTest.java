/*
 * Checks the cash amount input's formatting with the separators the currency formatter reports, so
 * the expected strings hold in any locale. One test sets whole numbers to see grouping and leading
 * zeros, with zero allowed and not. The other inserts a digit into a two-decimal amount and
 * expects the text unchanged.
 */
package com.didi.gsui.orderflow.tripendv2.widget;

import static org.junit.Assert.assertEquals;

import com.global.didi.elvish.CurrencyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cash received, as the driver types it: grouped by thousands; a leading zero only where zero is allowed. */
@RunWith(RobolectricTestRunner.class)
public class AmountDecimalEditTextTest {

    /**
     * Expected text is built from the formatter's grouping separator instead of a fixed character.
     */
    @Test
    public void theAmountIsGroupedAndALeadingZeroIsDroppedUnlessZeroIsAllowed() {
        AmountDecimalEditText input = new AmountDecimalEditText(RuntimeEnvironment.getApplication());
        String group = CurrencyFormatter.DistanceFormatter.getInstance().getGroupingSeparator();

        // Seven digits are grouped by threes: 1, 234, 567.
        input.setText("1234567");
        assertEquals("1" + group + "234" + group + "567", input.getText().toString());

        // Without allowZero, a leading zero makes the whole text empty.
        input.setText("05");
        assertEquals("", input.getText().toString());

        // With zero allowed, "05" is cut to "0".
        input.setAllowZero(true);
        input.setText("05");
        assertEquals("0", input.getText().toString());
    }

    @Test
    public void aDigitTypedRightAfterTheSeparatorOfATwoDecimalAmountIsRefused() {
        AmountDecimalEditText input = new AmountDecimalEditText(RuntimeEnvironment.getApplication());
        // The decimal separator may be longer than one character, hence the length used in the
        // index below.
        String decimal = CurrencyFormatter.DistanceFormatter.getInstance().getDecimalSeparator();

        input.setText("12" + decimal + "34");
        // Index 2 plus the separator's length is right after the separator, so the insert would
        // give three decimals.
        input.getText().insert(2 + decimal.length(), "5");

        assertEquals("12" + decimal + "34", input.getText().toString());
    }
}
