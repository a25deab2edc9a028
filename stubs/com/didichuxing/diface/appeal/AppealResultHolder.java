/*
 * Stand-in for the face SDK's appeal result holder (the maker's library, not served): the
 * result the appeal reports to its caller when it closes: started, then submitted.
 */
package com.didichuxing.diface.appeal;

public final class AppealResultHolder {

    public static final int APPEAL_STARTED = 1;
    public static final int APPEAL_SUBMITTED = 2;

    public static String resultData;
    public static int resultCode;

    private AppealResultHolder() {
    }

    public static void onAppealStarted() {
        resultCode = APPEAL_STARTED;
        resultData = null;
    }
}
