/*
 * Declares what a driver info screen offers its presenter: loading and error display, an activity
 * check, profile and menu rendering, and presenter binding.
 */
package com.didiglobal.driver.comp.driverinfo.presenter;

import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.driver.comp.driverinfo.model.NDriverBasicInfo;

import java.util.List;

public interface DriverInfoView extends MvpView {
    void showLoading();

    void hideLoading();

    boolean isActive();

    void showDriverInfo(NDriverBasicInfo driverInfo);

    void showMenuGroups(List<NDriverBasicInfo.MenuGroup> menuGroups);

    void showError(String errorMessage);

    void setPresenter(DriverInfoBasePresenter presenter);
}
