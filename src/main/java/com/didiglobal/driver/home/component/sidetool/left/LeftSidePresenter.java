/*
 * Registers itself on the default EventBus when built, expands the view's tools on each
 * SettingHolder post, and unregisters when its lifecycle owner is destroyed. The isRegistered
 * checks stop a second register, which EventBus rejects for a subscriber already registered.
 */
package com.didiglobal.driver.home.component.sidetool.left;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.home.presenter.ContainerPresenter;
import com.didiglobal.driver.home.state.SettingHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the left side's tool menus once the home settings arrive (the SettingHolder that the home
 * presenter posts).
 */
public class LeftSidePresenter extends ContainerPresenter<LeftSideView>
        implements DefaultLifecycleObserver {

    public LeftSidePresenter(Context context) {
        super(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * No threadMode is given, so this runs on the posting thread. A post that comes while no view
     * is attached is dropped and not replayed.
     */
    @Subscribe
    public void onIndexSettingAction(SettingHolder holder) {
        if (view != null) {
            view.expandTools();
        }
    }

    /**
     * Runs only if this presenter has been added as an observer of a Lifecycle.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
