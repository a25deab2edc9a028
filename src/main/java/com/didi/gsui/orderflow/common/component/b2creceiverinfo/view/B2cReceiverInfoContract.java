/*
 * View side of the receiver-info card: the presenter attaches itself with setPresenter and pushes
 * the receiver's name and photo through the other two methods.
 */
package com.didi.gsui.orderflow.common.component.b2creceiverinfo.view;

import com.didi.gsui.orderflow.common.component.b2creceiverinfo.presenter.B2cReceiverInfoPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;

public interface B2cReceiverInfoContract extends MvpView {
    void setPresenter(B2cReceiverInfoPresenter presenter);

    void setPassengerPhoto(boolean hideAvatar, String avatarUrl);

    void setNickName(String name);
}
