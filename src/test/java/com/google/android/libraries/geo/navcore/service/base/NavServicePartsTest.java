/*
 * Each report call builds an x from a supplier of a_2 wrapping a c of three states, plus a d whose
 * a returns the recording ag for any key, and then calls x's a with null. The test expects each
 * such call to pass exactly one int to ag's a. So codes ends with one entry per call, in call
 * order.
 */
package com.google.android.libraries.geo.navcore.service.base;

import static org.junit.Assert.assertEquals;

import com.google.android.libraries.navigation.internal.dq.a_2;
import com.google.android.libraries.navigation.internal.dq.b;
import com.google.android.libraries.navigation.internal.dq.c;
import com.google.android.libraries.navigation.internal.pv.ag;
import com.google.android.libraries.navigation.internal.pw.d;
import com.google.android.libraries.navigation.internal.px.y;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The navigation service's radio report: the code of the radios the device has. */
@RunWith(RobolectricTestRunner.class)
public class NavServicePartsTest {

    /**
     * Shared by all four report calls, so the assertion sees their codes in sequence.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final ag reporter = new ag() {
        @Override
        public void a(int value) {
            codes.add(value);
        }
    };
    private final d settings = new d() {
        @Override
        public Object a(y key) {
            // Returns the same reporter whatever key is asked for.
            return reporter;
        }
    };

    @Test
    public void radioReportNamesTheRadiosThatThereAreAndUnknownWhenAnyIsUnknown() {
        report(b.ENABLED, b.HARDWARE_MISSING, b.DISABLED);
        report(b.HARDWARE_MISSING, b.ENABLED, b.HARDWARE_MISSING);
        report(b.HARDWARE_MISSING, b.HARDWARE_MISSING, b.HARDWARE_MISSING);
        report(b.ENABLED, b.ENABLED, b.UNKNOWN);

        // GPS and Wi-Fi; cellular only; no radios; unknown.
        assertEquals(List.of(3, 4, 7, 8), codes);
    }

    private void report(b gps, b cellular, b wifi) {
        // A fresh x each time; the three states go into c in the parameter order gps, cellular,
        // wifi.
        new x(() -> new a_2(new c(gps, cellular, wifi)), settings).a(null);
    }
}
