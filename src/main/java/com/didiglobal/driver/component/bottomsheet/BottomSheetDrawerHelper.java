/*
 * Keeps the map's best-view padding in step with the home bottom sheet. Once the sheet settles,
 * adjustDrawerHeight maps its state to a top and bottom padding. It skips the request when the
 * current best-view padding already matches, and otherwise applies it through HomePageController.
 * The bottom padding is the span from the drawer's top to the popup's bottom.
 */
package com.didiglobal.driver.component.bottomsheet;

import android.util.Log;
import android.view.View;

import com.didi.common.map.model.MapPadding;
import com.didi.map.sdk.homepage.HomePageController;
import com.didi.map.sdk.homepage.bestview.request.PaddingRequest;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.driver.au.R;
import com.didiglobal.home.xpopup.GDHomeXPopup;
import com.garvidor.didi.util.ScreenUtils;

public class BottomSheetDrawerHelper {
    private final String logTag = this.getClass().getSimpleName();
    private final GDHomeXPopup xPopup;
    private final View popUpDrawer;
    private final int dpHeight55 = ScreenUtils.dpToPx(55f);
    private final int dpHeight110 = dpHeight55 * 2;
    private int shadowHeight = 0;
    /**
     * Drawer top recorded at the last successful padding apply; -1 until the first one.
     */
    public int lastTop = -1;

    public BottomSheetDrawerHelper(GDHomeXPopup xPopup, View popUpDrawer) {
        this.xPopup = xPopup;
        this.popUpDrawer = popUpDrawer;
        shadowHeight = ResourcesHelper.getDimensionPixelSize(xPopup.getContext(), R.dimen.gd_home_xpopup_shadow_height);
    }

    public void adjustDrawerHeight() {
        // ignore the dragging and settling states
        if (xPopup.getBehavior().getState() <= 2) {
            return;
        }

        int top = 0, bottom = 0;
        switch (xPopup.getBehavior().getState()) {
            case 4: // collapsed
                top = dpHeight55;
                bottom = getDrawerExpendHeight();
                break;
            case 6: // half expanded
                top = dpHeight110;
                // The shadow is subtracted and the result clamped at zero, e.g. a 600 px span with
                // a 20 px shadow gives 580, and a 10 px span gives 0.
                bottom = Math.max(getDrawerExpendHeight() - shadowHeight, 0);
                break;
            case 5: // hidden
                top = bottom = 0;
                break;
            default:
                // Any other settled state leaves the padding unchanged.
                return;
        }
        if (isDrawerAt(top, bottom)) {
            return;
        }
        MapPadding mapPadding = new MapPadding(0, top, 0, bottom);
        PaddingRequest paddingRequest = new PaddingRequest(mapPadding);
        if (HomePageController.applyBestView(paddingRequest)) {
            lastTop = popUpDrawer.getTop();
        }
    }

    private int getDrawerExpendHeight() {
        // A zero on either side is logged and yields 0 rather than a difference; otherwise a
        // bottom of 2000 and a top of 1400 give 600.
        if (popUpDrawer.getTop() == 0 || xPopup.getBottom() == 0) {
            Log.e(logTag, "getDrawerExpendHeight Error : xPopup.bottom:" + xPopup.getBottom() + ";popUpDrawer.top" + popUpDrawer.getTop());
            return 0;
        } else {
            return xPopup.getBottom() - popUpDrawer.getTop();
        }
    }

    private boolean isDrawerAt(int top, int bottom) {
        // A missing best-view controller counts as a mismatch, so the padding is applied.
        return (HomePageController.getBestViewController() != null
                && HomePageController.getBestViewController().getPadding().bottom == bottom
                && HomePageController.getBestViewController().getPadding().top == top);
    }
}
