/*
 * Builds the driver info screen as a bare FrameLayout into which the DriverInfoPresenterFactory
 * component is added, with a DriverInfoPresenterGroup acting as the fragment's presenter.
 */
package com.didiglobal.driver.main.diverinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didichuxing.driver.sdk.mvp.BaseBizFragment;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didiglobal.driver.comp.driverinfo.DriverInfoPresenterFactory;

public class DriverInfoFragment extends BaseBizFragment {
    @Override
    protected PresenterGroup createPresenter() {
        return createPresenterGroup();
    }

    /**
     * Protected and typed as the subclass so a subclass can supply its own group; the group is
     * made with no extras bundle.
     */
    protected DriverInfoPresenterGroup createPresenterGroup() {
        return new DriverInfoPresenterGroup(getContext(), null);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        addComponent(DriverInfoPresenterFactory.class, frameLayout);
        return frameLayout;
    }
}
