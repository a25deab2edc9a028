/*
 * Guide rule whose check returns true unconditionally, on every call.
 */
package com.didi.payment.diff_driver;

import com.pribeno.diff_base.api.DiffKycGuideRule;

public final class DriverKycGuideRule implements DiffKycGuideRule {
    public boolean showGuideRule() {
        return true;
    }
}
