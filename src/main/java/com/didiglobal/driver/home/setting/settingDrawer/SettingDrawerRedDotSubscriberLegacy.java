package com.didiglobal.driver.home.setting.settingDrawer;

import android.content.Context;

import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.base.holder.OnlineStatusEvent;
import com.didiglobal.driver.common.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The assistant page's presenter: the drawer view shows the stored menu when the page resumes,
 * and the bus's online status and red-dot posts reach the view while the page lives.
 */
public class SettingDrawerRedDotSubscriberLegacy extends BasePresenter<SettingDrawerView> {

    public SettingDrawerRedDotSubscriberLegacy(Context context) {
        super(context);
    }

    // BasePresenter's create hook.
    @Override
    public void onInit2() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // BasePresenter's resume hook.
    @Override
    public void onHide() {
        view.refresh();
    }

    // BasePresenter's destroy hook.
    @Override
    public void onDestroy2() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSetOnlineStatus(OnlineStatusEvent event) {
        view.setButtonsVisible(event.flag);
    }

    @Subscribe
    public void onRedDotAction(IndexTripleHolder holder) {
        view.notifyAdapterChanged();
    }
}
