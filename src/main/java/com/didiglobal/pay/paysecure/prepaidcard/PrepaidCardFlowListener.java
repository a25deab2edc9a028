/*
 * Moves a prepaid-card flow back one step or forward one step.
 */
package com.didiglobal.pay.paysecure.prepaidcard;

public interface PrepaidCardFlowListener {
    void onPreviousStep();

    void onNextStep();
}
