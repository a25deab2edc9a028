package com.didi.global.fintech.cashier.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the cashier remembers of the user's last operation (add a card, an unpaid or failed pay), for
 * the survey that it may show when the user leaves.
 */
public final class SurveyDataManager {

    private static final SurveyDataManager INSTANCE = new SurveyDataManager();

    private String operationStatus;

    /** The questionnaire to show for each operation status. */
    private final Map<String, String> surveyTypes = new HashMap<>();

    /** The error codes of the pay that the survey asks about. */
    private final List<String> errorList = new ArrayList<>();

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

    public String getSurveyType(String operationStatus) {
        return surveyTypes.get(operationStatus);
    }

    public List<String> getErrorList() {
        return errorList;
    }
}
