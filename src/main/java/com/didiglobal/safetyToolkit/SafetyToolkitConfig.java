package com.didiglobal.safetyToolkit;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;

/** The safety toolkit entry's settings: its toggles and its texts. */
public final class SafetyToolkitConfig {

    private SafetyToolkitConfig() {
    }

    /** Whether the entry invites the driver to share the trip while nothing is shared yet. */
    public static boolean isWaitShareEnabled() {
        return ApolloSdk.getToggle("global_driver_safetytoolkit_wait_share").isAllowed();
    }

    /** The entry's title while the dash cam waits to be installed. */
    public static String getDashCamInstallTitle() {
        return DriverApplication.getInstance().getString(R.string.sf_kit_status_dash_cam_install_txt);
    }
}
