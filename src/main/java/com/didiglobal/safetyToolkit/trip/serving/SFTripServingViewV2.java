/*
 * Alternative serving bubble that uses the gd_sftk_serving drawable set, a 60 by 64 dp icon and an
 * end-aligned title; status handling, tracking and event handling come unchanged from
 * SFTripServingView.
 */
package com.didiglobal.safetyToolkit.trip.serving;

import android.content.Context;
import android.view.Gravity;

import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ScreenUtils;

/**
 * <p> 行程中浮窗,使用另一套图标
 * <p>
 */
public class SFTripServingViewV2 extends SFTripServingView {

    public SFTripServingViewV2(Context context) {
        super(context);
    }

    /**
     * Used in place of a status icon whenever the recording flag is set or TipManager reports
     * hide.
     */
    @Override
    protected int[] getRecordingIconRes() {
        return new int[]{
                R.drawable.gd_sftk_serving_voice_recording_day,
                R.drawable.gd_sftk_serving_voice_recording_night
        };
    }

    @Override
    protected int[] getIconRes(int status) {
        // Same mapping as the parent: status 4 falls through with 3 to the dashcam_disable pair,
        // and status 6 gets the default pair.
        switch (status) {
            case 5:
                return new int[]{
                        R.drawable.gd_sftk_serving_dashcam_recording_day,
                        R.drawable.gd_sftk_serving_dashcam_recording_night
                };
            case 3:
            case 4:
                return new int[]{
                        R.drawable.gd_sftk_serving_dashcam_disable_day,
                        R.drawable.gd_sftk_serving_dashcam_disable_night
                };
            case 7:
                return new int[]{
                        R.drawable.gd_sftk_serving_dashcam_monitor_day,
                        R.drawable.gd_sftk_serving_dashcam_monitor_night
                };

            case 2:
                return new int[]{
                        R.drawable.gd_sftk_serving_sharing_day,
                        R.drawable.gd_sftk_serving_sharing_night
                };
            default:
                return new int[]{
                        R.drawable.gd_sftk_serving_default_day,
                        R.drawable.gd_sftk_serving_default_night
                };
        }
    }

    @Override
    protected int[] getIconWH() {
        // Width then height, read by setupViews when the view's children are set up.
        return new int[]{ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(64.0F)};
    }

    @Override
    protected int getTextGravity() {
        return Gravity.END;
    }
}
