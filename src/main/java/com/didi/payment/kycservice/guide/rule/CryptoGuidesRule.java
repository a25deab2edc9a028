package com.didi.payment.kycservice.guide.rule;

/**
 * The crypto account guide among the KYC guides. Nothing in the wallet marks this guide as due, so it
 * does not show and has nothing to record.
 */
public final class CryptoGuidesRule implements IKycGuidesRule {
    @Override
    public String key() {
        return "7";
    }

    @Override
    public boolean showGuideRule() {
        return false;
    }

    @Override
    public void displayedGuideRule() {
    }
}
