/*
 * Generic base presenter for the trip safety views. It pushes bubble data into its view from two
 * sources: a BubbleManager2 snapshot in onPause3, and any DetailHolder posted on the default
 * EventBus. Subscription starts in onRestoreState and ends in onInit, so posts arrive only between
 * those two callbacks.
 */
package com.didiglobal.safetyToolkit.trip;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.IPresenter;
import com.didiglobal.driver.comp.safetoolkit.holder.DetailHolder;
import com.didiglobal.safetyToolkit.BubbleManager2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>行程 presenter：订阅数据变化并刷新视图
 * <p>
 */
public class TripPresenter<V extends TripView> extends IPresenter<V> {

    public TripPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause3() {
        super.onPause3();
        view.updateModel(BubbleManager2.copyBubbleModel());
    }

    @Override
    protected void onInit() {
        super.onInit();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDataChange(DetailHolder detailHolder) {
        // Null posts are dropped, so the view keeps its current model.
        if (detailHolder == null) {
            return;
        }
        view.updateModel(detailHolder.detail);
    }

}
