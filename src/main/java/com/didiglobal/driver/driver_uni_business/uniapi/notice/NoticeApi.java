package com.didiglobal.driver.driver_uni_business.uniapi.notice;

/**
 *  声音、震动
 */
public interface NoticeApi {     //在需要使用管家的地方 针对管家接口注册实现类

    //震动接口
    void setShakeEnabled(boolean enabled);

    //语音报单开关 isReported: 记录主动操作
    void setNavVoiceEnabled(boolean enabled, boolean isReported);

    //获取语音报单开关
    boolean getNavVoiceEnabled();

    /**
     * Called through the "setIMTtsEnabled" channel; note the different capitalisation.
     */
    void setImTtsEnabled(boolean enabled);

    /**
     * Read through the "getShakeEnabled" channel.
     */
    boolean getShakeEnabled();
}
