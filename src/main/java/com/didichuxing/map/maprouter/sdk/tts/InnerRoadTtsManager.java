/*
 * Shows a reminder toast and looks up its speech code, but only while the map is visible and no
 * more often than a remotely configured gap in seconds. Its state is the visibility flag and the
 * time of the last attempt, and setMapVisible gates triggerTts.
 */
package com.didichuxing.map.maprouter.sdk.tts;

import android.content.Context;

import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;

public class InnerRoadTtsManager {

    private static final String TAG = "InnerRoadTTSManager";
    private boolean mIsMapVisible = true;
    private long mLastToastTime = -1L;

    /**
     * 是否展示地图
     * @param visible
     */
    public void setMapVisible(boolean visible){
        mIsMapVisible = visible;
        RouterUtils.log(TAG, "updateMapVisibility: " + visible, new Object[0]);
    }

    /**
     * 触发语音和文字
     * @param ctx
     */
    public void triggerTts(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (!mIsMapVisible) {
            RouterUtils.log(TAG, "tryTriggerTTSAndToast: mIsMapVisible false", new Object[0]);
            return;
        }
        // The gap is configured in seconds but compared in milliseconds: with a gap of 30, a call
        // 29 s after the last one is skipped. The first call passes for any realistic gap because
        // the last time starts at -1.
        final long curTime = System.currentTimeMillis();
        int minTime = ShareTrackApolloHelper.INSTANCE.getToastMinGaptime();
        if ((curTime - mLastToastTime) > (minTime * 1000L)) {
            try {
                String msg = ctx.getResources().getString(R.string.GDriver_reminder__GFPm);
                
                RouterUtils.showToastWithIcon(ctx,msg,1);
                TtsFacade.lookupCode(msg, 3);
                RouterUtils.log(TAG, "SendOffBaseRound tryTriggerTTSAndToast tts and toast succ", new Object[0]);
            } catch (Exception e) {
                RouterUtils.log(TAG, "SendOffBaseRound tryTriggerTTSAndToast: " + e.getMessage(), new Object[0]);
            }
            // Updated even when the toast or lookup threw, so a failure still starts a new quiet
            // period.
            mLastToastTime = curTime;
        } else {
            RouterUtils.log(TAG, "SendOffBaseRound tryTriggerTTSAndToast: not meet threshold", new Object[0]);
        }
    }

}
