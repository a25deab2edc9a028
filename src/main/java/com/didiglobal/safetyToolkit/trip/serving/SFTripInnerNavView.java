/*
 * In-navigation variant of the serving bubble that swaps in the gd_sftk_inner_nav drawable set,
 * sizes its icon to 70 by 74 dp and puts the title on the end side; all update logic stays in
 * SFTripServingView.
 */
package com.didiglobal.safetyToolkit.trip.serving;

import android.content.Context;
import android.view.Gravity;

import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ScreenUtils;

public class SFTripInnerNavView extends SFTripServingView {

    public SFTripInnerNavView(Context context) {
        super(context);
    }

    @Override
    protected int[] getRecordingIconRes() {
        return new int[]{
                R.drawable.gd_sftk_inner_nav_voice_recording_day,
                R.drawable.gd_sftk_inner_nav_voice_recording_night
        };
    }

    /**
     * Each pair keeps the parent's order: element 0 is set as the image and element 1 is handed to
     * DarkModeManager. Status 3 and 4 share one pair, and any status outside 2, 3, 4, 5 and 7
     * takes the default pair.
     */
    @Override
    protected int[] getIconRes(int status) {
        switch (status) {
            case 5:
                return new int[]{
                        R.drawable.gd_sftk_inner_nav_dashcam_recording_day,
                        R.drawable.gd_sftk_inner_nav_dashcam_recording_night
                };
            case 3:
            case 4:
                return new int[]{
                        R.drawable.gd_sftk_inner_nav_dashcam_disable_day,
                        R.drawable.gd_sftk_inner_nav_dashcam_disable_night
                };
            case 7:
                return new int[]{
                        R.drawable.gd_sftk_inner_nav_dashcam_monitor_day,
                        R.drawable.gd_sftk_inner_nav_dashcam_monitor_night
                };

            case 2:
                return new int[]{
                        R.drawable.gd_sftk_inner_nav_sharing_day,
                        R.drawable.gd_sftk_inner_nav_sharing_night
                };
            default:
                return new int[]{
                        R.drawable.gd_sftk_inner_nav_default_day,
                        R.drawable.gd_sftk_inner_nav_default_night
                };
        }
    }

    @Override
    protected int[] getIconWH() {
        // Width first, then height, in the order setupViews reads them.
        return new int[]{ScreenUtils.dpToPx(70.0F), ScreenUtils.dpToPx(74.0F)};
    }

    /**
     * END makes setupViews use title_end and hide title_start.
     */
    @Override
    protected int getTextGravity() {
        return Gravity.END;
    }
}
