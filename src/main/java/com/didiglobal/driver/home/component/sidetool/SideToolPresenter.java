/*
 * Shows and hides the side-tool view in response to events on the default EventBus. A TipState
 * event sets the view to GONE and an AlertState event sets it back to VISIBLE. The presenter
 * subscribes in its constructor and unsubscribes when onDestroy is called, so events only reach it
 * between those two points.
 */
package com.didiglobal.driver.home.component.sidetool;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didiglobal.driver.home.presenter.ContainerPresenter;
import com.didiglobal.driver.home.state.AlertState;
import com.didiglobal.driver.home.state.TipState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SideToolPresenter extends ContainerPresenter<SideToolView>
        implements DefaultLifecycleObserver {

    public SideToolPresenter(Context context) {
        super(context);
        // The isRegistered guard matters because EventBus throws if the same subscriber object is
        // registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEnterMessageHall(TipState state) {
        // When view is still null the event is dropped, not replayed later, so the visibility is
        // only corrected by the next event.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onExitMessageHall(AlertState state) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The guard keeps a repeated onDestroy from calling unregister on a subscriber that is no
        // longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
