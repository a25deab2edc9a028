/*
 * Operations the presenter calls on the speed-order card, plus RemoveCallBack, which
 * SpeedordercardView invokes when its countdown finishes or its close icon is tapped.
 */
package com.didi.gsui.orderflow.common.component.speedordercard.view;

import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didichuxing.driver.sdk.mvp.MvpView;

public interface SpeedOrderCardView extends MvpView {

    void initLayout();

    void setNOrderCardResponse(NOrderCardResponse nOrderCardResponse);

    void setRemoveSpeedCardCallBack(RemoveCallBack removeCallBack);

    void cancelRemoval();

    interface RemoveCallBack {
        void onRemove();
    }
}
