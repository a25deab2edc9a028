/*
 * Plugs the daily income card into the home screen's component system by creating one
 * DailyIncomePresenter and one DailyIncomeView from the same Context. It reports an order value of
 * 20, and returns the component_daily_income layout resource id from getExtraHeight.
 */
package com.didiglobal.driver.home.component.dailyincome;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.HomeMainFactory;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;

@BindComponent(componentClass = HomeMainFactory.class)
@AutoRegister
public class DailyIncomeComponent extends ComponentBase<DailyIncomePresenter, DailyIncomeView> {

    @NonNull
    @Override
    public DailyIncomePresenter createPresenter(@NonNull Context context) {
        return new DailyIncomePresenter(context);
    }

    @NonNull
    @Override
    public DailyIncomeView createView(@NonNull Context context) {
        return new DailyIncomeView(context);
    }

    @Override
    public int getOrder() {
        return 20;
    }

    @Override
    public int getExtraHeight() {
        return R.layout.component_daily_income;
    }
}
