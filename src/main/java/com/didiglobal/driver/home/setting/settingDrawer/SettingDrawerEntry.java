/*
 * Registers a page under the tag "setting_drawer_v2" that pairs a
 * SettingDrawerRedDotSubscriberLegacy presenter with a SettingDrawerView. createPresenter and
 * createView delegate to the public factory methods, which a subclass can override to replace
 * either part. isDrawer reports false, and the remaining overrides defer to BasePage unchanged.
 */
package com.didiglobal.driver.home.setting.settingDrawer;

import android.content.Context;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.mvp.BasePage;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.mvp.PageBinding;
import com.didiglobal.driver.common.mvp.PageView;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.List;

@AutoRegister
@PageBinding(tag = "setting_drawer_v2")
public class SettingDrawerEntry extends BasePage {

    @Override
    public BasePresenter createPresenter(Context context) {
        return createController(context);
    }

    @Override
    public PageView createView(Context context) {
        return createDrawerView(context);
    }

    @Override
    public boolean isDrawer() {
        return false;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
    }

    /**
     * Returns a new presenter on every call, and nothing here caches it.
     */
    public SettingDrawerRedDotSubscriberLegacy createController(Context context) {
        return new SettingDrawerRedDotSubscriberLegacy(context);
    }

    @Override
    public int getOrder() {
        return super.getOrder();
    }

    public SettingDrawerView createDrawerView(Context context) {
        return new SettingDrawerView(context);
    }

    @Override
    public List<BffRequest> getRequestList() {
        return super.getRequestList();
    }
}
