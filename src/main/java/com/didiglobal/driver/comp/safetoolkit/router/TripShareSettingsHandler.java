/*
 * Router handler that opens the share setup guide screen from the current activity.
 */
package com.didiglobal.driver.comp.safetoolkit.router;

import android.app.Activity;
import android.content.Intent;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didiglobal.safetyToolkit.share.SFSetUpGuideActivity;

public class TripShareSettingsHandler implements c {
    @Override
    public void handle(i routerRequest, j routerResult) {
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        // Skips the launch when there is no current activity or it is finishing, so no screen is
        // started from a closing context.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, SFSetUpGuideActivity.class);
            activity.startActivity(intent);
        }
    }
}
