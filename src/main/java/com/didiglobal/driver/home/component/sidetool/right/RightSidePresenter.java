/*
 * Subscribes to the default EventBus in its constructor and leaves it when its lifecycle owner is
 * destroyed. In between, each SettingHolder post expands the right-side view's tools. Both bus
 * calls are guarded by isRegistered, so repeated construction or destroy paths never register or
 * unregister twice.
 */
package com.didiglobal.driver.home.component.sidetool.right;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.home.presenter.ContainerPresenter;
import com.didiglobal.driver.home.state.SettingHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the right side's tool menus once the home settings arrive (the SettingHolder that the home
 * presenter posts).
 */
public class RightSidePresenter extends ContainerPresenter<RightSideView>
        implements DefaultLifecycleObserver {

    public RightSidePresenter(Context context) {
        super(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the posting thread, since no threadMode is set. Posts made before the view attaches
     * do nothing.
     */
    @Subscribe
    public void onIndexSettingAction(SettingHolder holder) {
        if (view != null) {
            view.expandTools();
        }
    }

    /**
     * Called only if this presenter observes a Lifecycle.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
