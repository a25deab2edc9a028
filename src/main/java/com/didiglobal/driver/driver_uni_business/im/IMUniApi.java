/*
 * Instant-messaging and calling actions keyed by order id. Only the unread-count query reports a
 * result, through an asynchronous callback.
 */
package com.didiglobal.driver.driver_uni_business.im;

import com.didiglobal.driver.driver_uni_business.api.passenger.model.PassengerInfo2;

public interface IMUniApi {
    /**
     * The unread count is delivered through success, possibly after the method has returned.
     */
    interface LongCallback<T> {
        void success(T t);
    }

    /// 获取未读消息数
    void getUnreadMessageCount2(String oid, PassengerInfo2 imEntity, LongCallback<Long> callback);

    /// 开始乘客聊天
    void startPassengerChat(String oid, PassengerInfo2 imEntity);

    /// 关闭聊天页面
    void closeIm(String oid, PassengerInfo2 imEntity);

    /// 关闭订单的聊天
    void closeServingOrderIm(String oid);

    /// 直接拨打电话
    void callPhone(String phone, String oid, String sid);

    /// 拨打虚拟电话
    void callWithVirtualPhone(String virPhone, String phone, String oid, String sid);
}
