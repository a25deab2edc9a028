/*
 * Declares the native actions that IncomeCardNativeChannel invokes for Flutter's income card
 * calls, where switchHomeVersion answers through StringCallback rather than a return value.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.incomecard.host;

public interface IncomeCardNativeHandler {
    // 打开收入卡页面
    void pushPage();

    // 收入卡页面尺寸变化
    void changeFrame(double width, double height);

    // 首页版本切换，结果通过回调返回
    void switchHomeVersion(StringCallback<String> callback);

    // 收入卡页面销毁
    void didPop();

    void didComplete();

    interface StringCallback<T> {
        void success(T reply);
    }

}
