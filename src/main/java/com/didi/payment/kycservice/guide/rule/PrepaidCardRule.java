package com.didi.payment.kycservice.guide.rule;

/**
 * The prepaid card guide among the KYC guides. Nothing in the wallet marks this guide as due, so it
 * does not show and has nothing to record.
 */
public final class PrepaidCardRule implements IKycGuidesRule {
    @Override
    public String key() {
        return "8";
    }

    @Override
    public boolean showGuideRule() {
        return false;
    }

    @Override
    public void displayedGuideRule() {
    }
}
