/*
 * Turns a confirmed version switch into an app-wide signal: switchVersion wraps a post of a new
 * MenuState on the default EventBus in a Runnable handed to ThreadUtil.execute, so the click
 * handler calling it does not post the event itself.
 */
package com.didiglobal.driver.home.component.homeswitch;

import android.content.Context;

import com.didi.sdk.util.ThreadUtil;
import com.didiglobal.driver.home.presenter.PresenterBase;
import com.didiglobal.driver.home.state.MenuState;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换版本的presenter，主要就是处理切换逻辑
 *
 */
public class VersionSwitchPresenter extends PresenterBase<VersionSwitchView> {
    public VersionSwitchPresenter(Context context) {
        super(context);
    }

    /**
     * 切换版本
     */
    public void switchVersion() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MenuState());
            }
        });
    }
}
