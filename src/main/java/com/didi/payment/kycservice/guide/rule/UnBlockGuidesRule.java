/*
 * Guide rule under key "6" that never asks for a guide, reads no preferences and ignores display
 * notifications.
 */
package com.didi.payment.kycservice.guide.rule;

import com.didichuxing.foundation.services.annotation.ServiceProvider;

@ServiceProvider
public final class UnBlockGuidesRule implements IKycGuidesRule {
    @Override
    public String key() {
        return "6";
    }

    @Override
    public boolean showGuideRule() {
        return false;
    }

    @Override
    public void displayedGuideRule() {

    }
}
