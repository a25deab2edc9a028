/*
 * Runs a survey-info step for a given scene and channel code.
 */
package com.didi.global.fintech.cashier.core.api;

public interface ICashierGetSurveyInfo extends ICashierBaseProcessor {

    void execute(String scene, String channelCode);
}
