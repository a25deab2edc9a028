/*
 * Turns the bottom-sheet popup's behavior state into a map padding request, reserving room at the
 * top and the drawer's visible height at the bottom. Requests that match the padding already set
 * are skipped.
 */
package com.didiglobal.driver.home.component.bottomsheet;

import android.util.Log;
import android.view.View;

import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.homepage.bestview.request.PaddingRequest;
import com.didi.sdk.util.ResourceUtil;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.bottomsheet.view.GDHomeXPopupV2;
import com.garvidor.didi.util.ScreenUtils;

public class BottomSheetMapPadding {

    private final GDHomeXPopupV2 popup;
    private final View drawer;
    private final String logTag = getClass().getSimpleName();
    /**
     * 55 dp converted to pixels; expandedHeight doubles it to 110 dp.
     */
    private final int collapsedHeight = ScreenUtils.dpToPx(55.0f);
    private final int expandedHeight = collapsedHeight * 2;
    private int shadowHeight = 0;
    /**
     * Holds the drawer top from the last accepted request and stays -1 until one succeeds.
     */
    public int lastTop = -1;

    public BottomSheetMapPadding(GDHomeXPopupV2 popup, View drawer) {
        this.popup = popup;
        this.drawer = drawer;
        this.shadowHeight = ResourceUtil.getDimensionPixelSize(popup.getContext(), R.dimen.gd_home_xpopup_shadow_height);
    }

    public void updatePadding() {
        // States 2 and below return before the switch, so only the listed states lead to a
        // request.
        if (popup.getBehavior().getState() <= 2) {
            return;
        }
        int paddingTop = 0;
        int paddingBottom = 0;
        // State 4 pads the top by collapsedHeight, state 5 clears both, and state 6 pads the top
        // by expandedHeight; any other state leaves the padding unchanged.
        switch (popup.getBehavior().getState()) {
            case 4:
                paddingTop = collapsedHeight;
                paddingBottom = getDrawerExpandHeight();
                break;
            case 5:
                paddingTop = 0;
                paddingBottom = 0;
                break;
            case 6:
                paddingTop = expandedHeight;
                // For example, popup bottom 1800, drawer top 1200 and shadow 20 give 600 − 20 =
                // 580, and a negative result is clamped to 0.
                paddingBottom = Math.max(getDrawerExpandHeight() - shadowHeight, 0);
                break;
            default:
                return;
        }

        if (isPaddingApplied(paddingTop, paddingBottom)) {
            return;
        }

        MapPadding mapPadding = new MapPadding(0, paddingTop, 0, paddingBottom);
        // lastTop is updated only when applyBestView reports success.
        if (HomePageController.applyBestView(new PaddingRequest(mapPadding))) {
            lastTop = drawer.getTop();
        }
    }

    private int getDrawerExpandHeight() {
        // If either edge is 0, the values are logged and the height is taken as 0 rather than
        // computed.
        if (drawer.getTop() == 0 || popup.getBottom() == 0) {
            Log.e(logTag, "getDrawerExpendHeight Error : xPopup.bottom:" + popup.getBottom() + ";popUpDrawer.top" + drawer.getTop());
            return 0;
        }
        return popup.getBottom() - drawer.getTop();
    }

    private boolean isPaddingApplied(int top, int bottom) {
        // A null best view controller counts as not applied, so the request is still sent.
        return HomePageController.getBestViewController() != null
                && HomePageController.getBestViewController().getPadding().bottom == bottom
                && HomePageController.getBestViewController().getPadding().top == top;
    }
}
