/*
 * Right-labelled trip-end bubble view that always reports dark mode, tracks under the fixed name
 * trip_end, and hides its title on small screens after each status update.
 */
package com.didiglobal.safetyToolkit.trip.end;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didiglobal.safetyToolkit.bubble.SFLabelViewRight;
import com.didiglobal.safetyToolkit.trip.TripView;
import com.garvidor.didi.util.ScreenUtils;

public class SFTripEndView extends SFLabelViewRight implements TripView {
    public SFTripEndView(Context context) {
        super(context);
    }

    public SFTripEndView(Context context, ViewGroup parent, String uiStyle) {
        super(context, parent, uiStyle);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected void updateStatus(int status) {
        super.updateStatus(status);

        // Uses the shorter screen side, so orientation doesn't matter: a 720x1280 screen gives 720
        // and hides the title, while 1080x1920 gives 1080 and leaves whatever the parent set.
        if (Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()) <= 720) {
            hideTitleView();
        }
    }

    /**
     * 屏幕短边不超过 720 时,行程中标题文案无需显示
     */
    private void hideTitleView() {
        // titleView is inherited and may be null, so it is checked before hiding.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public SFTripEndView getView() {
        return this;
    }

    @Override
    protected String getTrackName() {
        return "trip_end";
    }
}
