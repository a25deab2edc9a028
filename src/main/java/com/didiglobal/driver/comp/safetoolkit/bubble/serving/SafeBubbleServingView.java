/*
 * A serving-trip variant of the safety bubble that sets padding and icon size by bubble type and
 * relays bubble lifecycle callbacks to one registered BubbleService listener. Starting a bubble
 * with exactly two buttons maps to onShow, a switch bubble becoming ready maps to onHide, and a
 * plain bubble becoming ready maps to onClick.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble.serving;

import android.content.Context;

import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.driver.comp.safetoolkit.bubble.SafeBubbleBaseView;
import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2;
import com.didiglobal.service_api.bubble.BubbleService;
import com.garvidor.didi.util.ScreenUtils;

public class SafeBubbleServingView extends SafeBubbleBaseView implements MvpView, BubbleService.ListenerRegistrar {

    /**
     * A single listener slot: setting a new listener replaces the old one, and null turns
     * forwarding off.
     */
    private BubbleService.BubbleListener listener;

    public SafeBubbleServingView(Context context, int bubbleType) {
        super(context);
        // Type 1 gets 16dp sides, no top padding and 10dp bottom. Every other type gets 11dp sides
        // and 12dp top and bottom, and type 2 also enlarges the icon background to 50dp.
        if (bubbleType == 1) {
            setPadding(ScreenUtils.dpToPx(16F),
                    0, ScreenUtils.dpToPx(16F), ScreenUtils.dpToPx(10F));
        } else {
            setPadding(ScreenUtils.dpToPx(11F),
                    ScreenUtils.dpToPx(12F), ScreenUtils.dpToPx(11F), ScreenUtils.dpToPx(12F));
        }
        if (bubbleType == 2) {
            setIconBackgroundSize(ScreenUtils.dpToPx(50F));
        }

    }

    @Override
    public void onBubbleStarted(BubbleInfo2 info) {
        super.onBubbleStarted(info);
        // onShow fires only for info with a non-null list of exactly two buttons. One or three
        // buttons start the bubble without notifying the listener.
        if (listener != null && info != null && info.buttons != null && info.buttons.size() == 2) {
            listener.onShow();
        }
    }

    @Override
    public void onSwitchBubbleReady() {
        super.onSwitchBubbleReady();
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public void onPlainBubbleReady() {
        super.onPlainBubbleReady();
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void setOnSafeBubbleListener(BubbleService.BubbleListener listener) {
        this.listener = listener;
    }

    @Override
    public SafeBubbleServingView getView() {
        return this;
    }
}
