/*
 * Native side of the share setting bridge. It forwards the chosen share channel to BubbleManager2,
 * opens contact selection from the front activity, and starts a location share.
 */
package com.didiglobal.safetyToolkit.bridge.share.uni;

import android.app.Activity;
import android.util.Log;

import com.didi.safetoolkit.business.router.SafetyRouter;
import com.didiglobal.driver.driver_uni_business.uniapi.sharesetting.nativeapi.ShareSettingHandler;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.share.SFShareChannelActivity;
import com.didichuxing.driver.sdk.app.ActivityHelper;

public final class ShareSettingUniNativeImpl implements ShareSettingHandler {
    @Override
    public void refreshShareChannel(long shareChannel, boolean hasNotSetBefore) {
        // The long channel is narrowed to int, so values outside the int range wrap.
        BubbleManager2.updateBubbleLevel((int) shareChannel);
        Log.i("ShareSettingUniNativeImpl", "shareChannel = " + shareChannel + ", hasNotSetBefore = " + hasNotSetBefore);
        // The front activity is closed only when a channel had been set before.
        if (!hasNotSetBefore) {
            ShareLocationController.closeIfAlive();
        }
    }

    @Override
    public void startGetContactsPage() {
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        // Does nothing when no activity is in front or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SafetyRouter.getInstance().startContactsSelect(activity, 100, 5, SFShareChannelActivity.isManualAddEnabled(), false);
    }

    @Override
    public void share(long shareChannel) {
        // The channel argument is not used; the share goes through ShareLocationController's own
        // request.
        ShareLocationController.requestShareLocation();
    }
}
