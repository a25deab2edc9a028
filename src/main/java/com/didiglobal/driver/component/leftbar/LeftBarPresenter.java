/*
 * Drives the left bar view from bus events. Map readiness and card status toggle the reset button,
 * a position event moves the bar, and guide events show or dismiss the switch bubble. It listens
 * only between onInit2 and onDestroy2, and it owns the persisted throttle that allows the switch
 * guide once per 24 hours.
 */
package com.didiglobal.driver.component.leftbar;

import android.content.Context;
import android.os.Bundle;

import com.didi.map.sdk.homepage.cards.CardsStatusEvent;
import com.didiglobal.driver.base.holder.GuideBubbleCheckEvent;
import com.didiglobal.driver.base.holder.GuideBubbleDismissEvent;
import com.didiglobal.driver.base.holder.BubbleHideEvent;
import com.didiglobal.driver.base.holder.MapReadyEvent;
import com.didiglobal.driver.common.mvp.CompositePresenter;
import com.didiglobal.driver.comp.safetoolkit.holder.PositionHolder;
import com.didiglobal.driver.core.MmkvHelper;
import com.didiglobal.service_api.proxy.PlaybackProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LeftBarPresenter extends CompositePresenter<LeftBarViewNew> {

    /**
     * Cached next allowed guide time in epoch millis, shared by every instance; -1 means not yet
     * loaded from storage.
     */
    private static long nextGuideShowTs = -1;

    public LeftBarPresenter(Context context) {
        super(context);
    }

    @Override
    public void onInit2() {
        super.onInit2();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMapReady(MapReadyEvent event) {
        view.setResetVisible(true);
    }

    @Subscribe
    public void onResetShow(CardsStatusEvent event) {
        if (event != null) {
            view.setResetVisible(event.visible);
        }
    }

    @Subscribe
    public void onSafetyToolKitChangeLayoutParams(PositionHolder viewHolder) {
        view.setLayoutParamsDependsOnSFLayout(viewHolder.index);
    }

    /**
     * Returns true when the guide may show now, and as a side effect pushes the stored next time
     * 24 hours (86,400,000 ms) ahead, so only call it when the bubble will really be shown. With
     * nothing stored the cache stays -1, any current time beats it, and the call returns true.
     */
    public static boolean shouldShowSwitchGuide() {
        final String KEY = "2022_home_page_switch_btn_guide_show_next_ts";
        if (nextGuideShowTs < 0) {
            long ts = MmkvHelper.getLong("app_visit_info", KEY, -1);
            if (ts > 0) {
                nextGuideShowTs = ts;
            }
        }
        if (System.currentTimeMillis() > nextGuideShowTs) {
            MmkvHelper.putLong("app_visit_info", KEY, nextGuideShowTs = (System.currentTimeMillis() + (24 * 60 * 60 * 1000L))
                    );
            return true;
        }
        return false;
    }

    @Subscribe
    public void checkIfShowSwtBtnGuideBubble(GuideBubbleCheckEvent event) {
        // The bubble is offered only while playback reports paused and the view still exists.
        if (!PlaybackProxy.getInstance().isPaused() || view == null) {
            return;
        }
        view.showSwitchGuideBubble();
    }

    @Subscribe
    public void dismissPossibleGuideBubble(GuideBubbleDismissEvent event) {
        dismissGuideBubble();
    }

    @Subscribe
    public void dismissPossibleGuideBubble(BubbleHideEvent event) {
        dismissGuideBubble();
    }

    private void dismissGuideBubble() {
        if (view != null) {
            view.dismissBubble();
        }
    }
}
