/*
 * Applies a successful start-sharing response: the bubble action takes the returned share status,
 * and for channel 2 with third-party share targets a share popup opens on the current activity.
 */
package com.didiglobal.safetyToolkit.share;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.api.share.ShareModel;
import com.didiglobal.api.share.ShareServiceProxy;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.model.DShareLocationData;

public final class ShareDispatcher {

    public static final ShareDispatcher INSTANCE = new ShareDispatcher();

    private ShareDispatcher() {

    }

    /**
     * Null or nonzero-errno responses are ignored. The popup needs a current activity that is a
     * FragmentActivity and is not finishing; otherwise only the bubble is updated.
     */
    public static final void dispatchShareData(DShareLocationData shareLocationData) {
        if (shareLocationData != null && shareLocationData.getErrno() == 0) {

            /* 更新气泡 */
            BubbleManager2.updateBubbleAction(shareLocationData.shareStatus);

            /* 打开分享弹窗 */
            if (shareLocationData.shareChannel == 2
                    && shareLocationData.thirdShares != null && !shareLocationData.thirdShares.isEmpty()) {
                ShareModel shareModel = new ShareModel();
                shareModel.channelModels = shareLocationData.thirdShares;
                Activity activity = ActivityHelper.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing() && activity instanceof FragmentActivity) {
                    ShareServiceProxy.getInstance().showSharePopup((FragmentActivity) activity, shareModel);
                }
            }
        }
    }
}
