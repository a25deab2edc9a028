package com.didi.payment.kycservice.guide.rule;

/**
 * The full KYC guide among the KYC guides. Nothing in the wallet marks this guide as due, so it
 * does not show and has nothing to record.
 */
public final class FullKycGuidesRule implements IKycGuidesRule {
    @Override
    public String key() {
        return "2";
    }

    @Override
    public boolean showGuideRule() {
        return false;
    }

    @Override
    public void displayedGuideRule() {
    }
}
