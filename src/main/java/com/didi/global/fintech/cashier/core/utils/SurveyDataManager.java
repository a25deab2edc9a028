package com.didi.global.fintech.cashier.core.utils;

/**
 * What the cashier remembers of the user's last operation (add a card, an unpaid or failed pay), for
 * the survey that it may show when the user leaves.
 */
public final class SurveyDataManager {

    private static final SurveyDataManager INSTANCE = new SurveyDataManager();

    private String operationStatus;

    private SurveyDataManager() {
    }

    public static SurveyDataManager getInstance() {
        return INSTANCE;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }
}
