/*
 * Display contract driven by the passenger-info presenter. The presenter pushes name, role,
 * rating, avatar, badge and IM state into it, and asks it for a call confirmation dialog or a
 * trip-card entry.
 */
package com.didi.gsui.orderflow.common.component.passengerinfov2.view;

import com.didi.gsui.orderflow.common.component.passengerinfov2.presenter.PassengerInfoPresenter;
import com.didichuxing.driver.sdk.mvp.MvpView;

public interface PassengerInfoView extends MvpView {
    /**
     * Supplies the presenter that the view's click handlers call back into.
     */
    void setPresenter(PassengerInfoPresenter presenter);

    /**
     * 设置乘客头像
     * @param avatarUrl 乘客头像url
     * @param isShadeProcessing 是否需要遮罩处理
     */
    void setAvatar(String avatarUrl,Boolean isShadeProcessing);

    void setNickName(String nickName);

    void setRole(String role);

    void clearImMessageCount();

    void setIMMessageCount(long message);

    void setImEnable(boolean enable);

    /**
     * 设置乘客星级和频率
     */
    void setStarAndFrequency(String star, String frequency);

    /**
     * 展示拨打确认Dialog
     */
    void showConfirmDialog(String title, String message, String okButtonLabel, String cancelButtonLabel);

    void showTripCard(String oid);

    void setBadgeIcon(String iconUrl);

}
