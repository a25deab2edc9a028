/*
 * Holds a nullable HomePageState reference that starts null until setViewModel runs. The getter
 * returns the exact object last stored, with no copying, and passing null clears it.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate;

import com.didiglobal.driver.gsui.main.HomePageViewModel;

import org.jetbrains.annotations.Nullable;

public final class ViewModelHolder {
    @Nullable
    private HomePageViewModel.HomePageState viewModel;

    @Nullable
    public final HomePageViewModel.HomePageState getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(@Nullable HomePageViewModel.HomePageState homePageState) {
        this.viewModel = homePageState;
    }
}
