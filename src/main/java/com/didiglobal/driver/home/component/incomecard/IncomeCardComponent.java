/*
 * Registers the income card as a HomeMainFactory component, creating a new IncomeCardPresenter and
 * IncomeCardView from the given Context on each call through typed factory methods. getOrder
 * reports 10, and getExtraHeight returns the component_home_incomecard layout resource id.
 */
package com.didiglobal.driver.home.component.incomecard;

import android.content.Context;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.home.component.HomeMainFactory;
import com.didiglobal.driver.home.presenter.ComponentBase;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
@BindComponent(componentClass = HomeMainFactory.class)
public class IncomeCardComponent extends ComponentBase {

    @Override
    public PresenterBase createPresenter(Context context) {
        return newPresenter(context);
    }

    @Override
    public Object createView(Context context) {
        return newView(context);
    }

    public IncomeCardPresenter newPresenter(Context context) {
        return new IncomeCardPresenter(context);
    }

    public IncomeCardView newView(Context context) {
        return new IncomeCardView(context);
    }

    @Override
    public int getOrder() {
        return 10;
    }

    @Override
    public int getExtraHeight() {
        return R.layout.component_home_incomecard;
    }
}
