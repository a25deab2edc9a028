package com.didi.payment.kycservice.guide.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.payment.base.exts.ApplicationContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The KYC guide rules that the registry lists: each guide is offered once, and stays away after display. */
@RunWith(RobolectricTestRunner.class)
public class KycGuidesRulesTest {

    @Test
    public void aGuideIsOfferedOnceAndOthersKeepTheirOwnState() {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        IKycGuidesRule pix = new PixGuidesRule();
        IKycGuidesRule pwd = new PwdGuidesRule();

        assertTrue(pix.showGuideRule());
        assertFalse(pix.showGuideRule());
        pix.displayedGuideRule();
        assertFalse(pix.showGuideRule());

        assertTrue(pwd.showGuideRule());
        assertFalse(new UnBlockGuidesRule().showGuideRule());
    }
}
