/*
 * Supplies the speed-order card's view and presenter to SafetyComponent. Both factory methods
 * return null for a null context; otherwise they build a SpeedordercardView and a
 * SpeedOrderCardPresenter from that context.
 */
package com.didi.gsui.orderflow.common.component.speedordercard;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.gsui.orderflow.common.component.speedordercard.presenter.SpeedOrderCardPresenter;
import com.didi.gsui.orderflow.common.component.speedordercard.view.SpeedOrderCardView;
import com.didi.gsui.orderflow.common.component.speedordercard.view.SpeedordercardView;
import com.didichuxing.driver.sdk.mvp.SafetyComponent;

public class SpeedOrderCardComponent extends SafetyComponent<SpeedOrderCardView, SpeedOrderCardPresenter> {

    @Override
    protected SpeedOrderCardView createView(Context context, ViewGroup parentView, String pageName) {
        if (context == null) return null;
        return new SpeedordercardView(context);
    }

    @Override
    protected SpeedOrderCardPresenter providePresenter(Context context, String pageName) {
        if (context == null) return null;
        return new SpeedOrderCardPresenter(context);
    }

    /**
     * No binding step happens here; callers reach the view through the presenter's showCard,
     * registerRemoveCallBack and removeCard.
     */
    @Override
    protected void bindPresenter(SpeedOrderCardView view, SpeedOrderCardPresenter presenter) {
    }
}
