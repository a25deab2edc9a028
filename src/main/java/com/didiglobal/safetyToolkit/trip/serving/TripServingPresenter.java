/*
 * Serving presenter that also receives MonitorModelHolder posts and turns them into the bubble's
 * status-7 title.
 */
package com.didiglobal.safetyToolkit.trip.serving;

import android.view.View;

import com.didiglobal.driver.comp.safetoolkit.holder.MonitorModelHolder;
import com.didiglobal.safetyToolkit.trip.TripPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p> 行程中 presenter,监控状态变化时刷新标题与图标
 * <p>
 */
public class TripServingPresenter extends TripPresenter<SFTripServingView> {

    protected TripServingPresenter() {
        super(null);
    }


    @Subscribe
    public void onMonitorStatusChanged(MonitorModelHolder holder) {
        // A null monitorModel hides the title but keeps the old text; the forced status-7 update
        // is what applies the new visibility and refreshes the icon.
        if (holder.monitorModel != null) {
            view.setTitle(holder.monitorModel.text_bubble);
            view.setTextVisibility(View.VISIBLE);
        } else {
            view.setTextVisibility(View.GONE);
        }
        view.updateStatus(7);
    }
}
