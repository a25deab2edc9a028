/*
 * Guide rule under key "5": showGuideRule checks KycPreferencesUtil and, when a guide is needed,
 * records 1 before returning true; displayedGuideRule records 99.
 */
package com.didi.payment.kycservice.guide.rule;

import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.kycservice.utils.KycPreferencesUtil;
import com.didichuxing.foundation.services.annotation.ServiceProvider;

@ServiceProvider
public final class PwdGuidesRule implements IKycGuidesRule {
    @Override
    public String key() {
        return "5";
    }

    @Override
    public boolean showGuideRule() {
        boolean needShow = KycPreferencesUtil.pwdKycNeedGuides(ApplicationContextProvider.Companion.getContext());
        // A false check writes nothing, so the previously stored value is kept.
        if (needShow) {
            KycPreferencesUtil.pwdKycShowGuides(ApplicationContextProvider.Companion.getContext(), 1);
        }
        return needShow;
    }

    @Override
    public void displayedGuideRule() {
        KycPreferencesUtil.pwdKycShowGuides(ApplicationContextProvider.Companion.getContext(), 99);
    }
}
