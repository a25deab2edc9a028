package com.didi.payment.kycservice.guide.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The KYC guide rules, as the registry gives them to GuidsRuleManager, on the context that the start's
 * WalletApplicationDelegate keeps: each guide is offered once, and stays away after display.
 */
@RunWith(RobolectricTestRunner.class)
public class KycGuidesRulesTest {

    @Test
    public void aGuideIsOfferedOnceAndOthersKeepTheirOwnState() {
        GuidsRuleManager.Companion.init();
        IKycGuidesRule pix = GuidsRuleManager.Companion.getGuidesRules().get(3);
        IKycGuidesRule pwd = GuidsRuleManager.Companion.getGuidesRules().get(5);
        assertEquals(8, GuidsRuleManager.Companion.getGuidesRules().size());
        assertTrue(pix instanceof PixGuidesRule);

        assertTrue(pix.showGuideRule());
        assertFalse(pix.showGuideRule());
        pix.displayedGuideRule();
        assertFalse(pix.showGuideRule());

        assertTrue(pwd.showGuideRule());
        assertFalse(GuidsRuleManager.Companion.getGuidesRules().get(6).showGuideRule());
    }
}
