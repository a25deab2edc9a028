package com.didiglobal.driver;

import android.app.Activity;
import android.app.Dialog;

import com.didiglobal.service_api.bridge.ActivityHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks Google Play services on the home page, whose maps and push need them: when they are
 * missing or out of date and the user can mend that, the system's dialog asks for it.
 */
public class GmsVersionChecker implements ActivityHelper {

    private static final int REQUEST_GMS = 9000;

    private String pageName;

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void trackPage(Activity activity) {
        pageName = activity.getClass().getSimpleName();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS && availability.isUserResolvableError(result)) {
            Dialog dialog = availability.getErrorDialog(activity, result, REQUEST_GMS);
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
