/*
 * The contract the presenter drives: setPresenter links back for click handling, and the other
 * setters take the receiver's avatar URL, name and role text.
 */
package com.didi.gsui.orderflow.common.component.receiverinfov2.view;

import com.didi.gsui.orderflow.common.component.receiverinfov2.presenter.ReceiverInfoPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;

public interface ReceiverInfoView extends MvpView {

    void setPresenter(ReceiverInfoPresenter presenter);

    void setAvatar(String url);

    void setNickName(String nickName);

    void setRoleName(String roleName);
}
