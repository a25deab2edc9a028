package com.didiglobal.driver.driver_uni_business.uniapi.orderinfo.api;

/**
 *  订单信息
 */
public interface OrderInfoApi {     //在需要使用管家的地方 针对管家接口注册实现类

    /**
     * 订单是否是串单
     */
    boolean isSerial();

}
