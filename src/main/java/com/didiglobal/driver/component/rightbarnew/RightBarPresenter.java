/*
 * Passes EventBus events to the right-bar view. Restoring state subscribes the presenter and draws
 * menus from cached settings, and destroy unsubscribes it. Settings holders rebind the menus,
 * offset values update the trip red dot, and counter values switch the trip entrance between its
 * normal and in-progress forms.
 */
package com.didiglobal.driver.component.rightbarnew;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.driver.base.holder.SettingInfoHolder;
import com.didiglobal.driver.common.mvp.CompositePresenter;
import com.didiglobal.service_api.toggle.flag.CounterValue;
import com.didiglobal.service_api.toggle.flag.OffsetValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RightBarPresenter extends CompositePresenter<RightBarViewNew> {

    public RightBarPresenter(Context context) {
        super(context);
    }

    @Override
    public void onRestoreState2(Bundle savedInstanceState) {
        super.onRestoreState2(savedInstanceState);
        // This registration must be matched by the unregister in onDestroy2, or a destroyed
        // presenter would keep calling its view.
        EventBus.getDefault().register(this);
        // 初始化加载缓存
        view.refresh(false);
    }


    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDIndexInfoPost(SettingInfoHolder holder) {
        // enabled becomes refresh's srcChanged, which decides whether the question item may show
        // its tip popup.
        view.refresh(holder.enabled);
    }

    @Subscribe
    public void onRedDotPost(OffsetValue offsetValue) {
        view.onRedDotEvent(offsetValue);
    }

    @Subscribe
    public void onRefreshEntrance(CounterValue value) {
        // A count above 0 shows the waiting-order entrance, and 0 or less shows the normal one.
        view.refreshTripCenterEntrance(value.count);
    }
}
