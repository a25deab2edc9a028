/*
 * View contract, extending MvpView, through which a DBubbleButtonWrapper model is pushed to the
 * bubble.
 */
package com.didiglobal.safetyToolkit.bubble;

import com.didichuxing.driver.sdk.mvp.MvpView;
import com.didiglobal.safetyToolkit.model.DBubbleButtonWrapper;

public interface SFDataView extends MvpView {
    void updateModel(DBubbleButtonWrapper model);
}
