/*
 * Title-bar page for a cash-back step whose content area is a Hummer fragment; the status-bar
 * darkness flag goes straight to the superclass.
 */
package com.didi.gsui.orderflow.tripendv2.cashback;

import androidx.fragment.app.Fragment;

import com.didiglobal.driver.core.ui.fragment.TitleBarFragment;

public class TripEndSecondaryFragment extends TitleBarFragment implements CashBackStep {

    @Override
    public Fragment createContentFragment() {
        return createHummerFragment();
    }

    public TripEndSecondaryFragment(boolean isDarkStatusBar) {
        super(isDarkStatusBar);
    }

    public TripEndSecondaryHummerFragment createHummerFragment() {
        return new TripEndSecondaryHummerFragment();
    }
}
