/*
 * Policy hooks: one handles the agree-policy response, the other shows the privacy policy using
 * the pay-info response.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse;
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse;

public interface ICashierPolicyProcessor extends ICashierBaseProcessor {

    void onPolicyProcess(AgreePolicyResponse response);
    void onShowPrivacyPolicy(PayInfoResponse response);

}
