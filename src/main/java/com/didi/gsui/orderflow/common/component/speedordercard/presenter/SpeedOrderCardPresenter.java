/*
 * Passes calls straight through to the card view: restoring triggers initLayout, and showCard,
 * registerRemoveCallBack and removeCard each forward to one view method.
 */
package com.didi.gsui.orderflow.common.component.speedordercard.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.gsui.orderflow.common.component.speedordercard.view.SpeedOrderCardView;
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didichuxing.driver.sdk.mvp.IPresenter;

public class SpeedOrderCardPresenter extends IPresenter<SpeedOrderCardView> {

    public SpeedOrderCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        view.initLayout();
    }

    public void showCard(NOrderCardResponse nOrderCardResponse) {
        view.setNOrderCardResponse(nOrderCardResponse);
    }

    public void registerRemoveCallBack(SpeedOrderCardView.RemoveCallBack removeCallBack) {
        view.setRemoveSpeedCardCallBack(removeCallBack);
    }

    /**
     * Only stops the view's pending handler work and countdown, so the timer no longer fires
     * onRemove; it does not itself detach the card.
     */
    public void removeCard() {
        view.cancelRemoval();
    }
}
