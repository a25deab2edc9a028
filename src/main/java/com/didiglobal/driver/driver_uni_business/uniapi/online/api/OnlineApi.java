package com.didiglobal.driver.driver_uni_business.uniapi.online.api;

/**
 *  在线接口
 */
public interface OnlineApi {     //在需要使用管家的地方 针对管家接口注册实现类

    /**
     * 查询在线状态
     */
    boolean isOnline();

    /**
     * 设置在线/下线
     */
    void setOnline(boolean isOnline);

}
