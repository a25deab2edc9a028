/*
 * Contract for showing, filling and dismissing a bubble, and for exposing its dialog fragment,
 * background fragment and presenter objects. Two nested callback interfaces let a caller register
 * for show, hide and click events.
 */
package com.didiglobal.service_api.bubble;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.didichuxing.driver.sdk.mvp.SafetyComponent;

/**
 * Bubble 服务
 */
public interface BubbleService {

    boolean isShowing();

    void showTip(String text);

    void setTitle(String title);

    void setContent(String content);

    void setSubtitle(String subtitle);

    void dismiss();

    DialogFragment getDialogFragment();

    DialogFragment getBackgroundFragment();

    void show(Context context);

    SafetyComponent getPresenter(int state);

    SafetyComponent getDefaultPresenter();


    /**
     * BubbleService does not extend this interface, so an implementation can accept a listener
     * without providing the bubble methods.
     */
    interface ListenerRegistrar {

        void setOnSafeBubbleListener(BubbleListener listener);

    }

    interface BubbleListener {

        void onShow();

        void onHide();

        void onClick();

    }

}
