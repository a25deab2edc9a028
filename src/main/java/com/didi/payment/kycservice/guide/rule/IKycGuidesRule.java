package com.didi.payment.kycservice.guide.rule;

/**
 * A rule of the KYC guides: the registry lists its providers and GuidsRuleManager keeps them by
 * their numeric key.
 */
public interface IKycGuidesRule {

    /** The guide's key, a number in text ("1" primary KYC, "3" Pix, "4" anti, "5" password...). */
    String key();

    /** Whether the guide is to show now. */
    boolean showGuideRule();

    /** Called once the guide has been shown. */
    void displayedGuideRule();
}
