/*
 * View side of the message box: the presenter pushes text, visibility and clickability, and the
 * view receives its presenter.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.msgbox;

import com.didichuxing.driver.sdk.mvp.MvpView;

public interface MsgBoxContract extends MvpView {

    void setMsg(String msg);

    void setMsgVisible(int visible);

    void setMsgClickable(boolean clickable);

    void setPresenter(MsgBoxPresenter mPresenter);
}
