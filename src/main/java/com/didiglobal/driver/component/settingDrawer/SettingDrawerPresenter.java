/*
 * Relays EventBus events to the setting drawer view: it subscribes in onRestoreState2 and
 * unsubscribes in onDestroy2. In between, each of three event types triggers one view call:
 * refresh the data, show or hide the stop-work entry, or re-notify the adapter.
 */
package com.didiglobal.driver.component.settingDrawer;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.driver.base.holder.IndexInfoHolder;
import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.common.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingDrawerPresenter extends BasePresenter<SettingDrawerView> {

    public SettingDrawerPresenter(Context context) {
        super(context);
    }

    @Override
    public void onRestoreState2(Bundle savedInstanceState) {
        super.onRestoreState2(savedInstanceState);
        // Registration happens after the superclass restores state, so events are delivered only
        // from this point until onDestroy2.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy2() {
        EventBus.getDefault().unregister(this);
        super.onDestroy2();
    }

    @Subscribe
    public void onDIndexInfoPost(IndexInfoHolder indexInfoHolder) {
        view.refreshData();
    }

    @Subscribe
    public void onSetOnlineStatus(OnlineStatusEvent flagHolder) {
        // The event's flag is passed through unchanged as the stop-work visibility.
        view.setStopWorkVisible(flagHolder.flag);
    }

    @Subscribe
    public void onRedDotAction(IndexTripleHolder indexTripleHolder){
        view.notifyAdapterChanged();
    }

}
