/*
 * Registers the settings drawer as a child page of the home page under the tag "setting_drawer"
 * and builds its presenter and view from the given context; isDrawer returning true marks it as a
 * drawer page.
 */
package com.didiglobal.driver.component.settingDrawer;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.component.homenew.HomePageFactory;

@AutoRegister
@PageBinding(parentPage = HomePageFactory.class, tag = "setting_drawer")
public class SettingDrawerModule extends BasePage<SettingDrawerPresenter, SettingDrawerView> {

    public SettingDrawerPresenter createPresenter(Context context) {
        return new SettingDrawerPresenter(context);
    }

    public SettingDrawerView createView(Context context) {
        return new SettingDrawerView(context);
    }

    @Override
    public boolean isDrawer() {
        return true;
    }
}
