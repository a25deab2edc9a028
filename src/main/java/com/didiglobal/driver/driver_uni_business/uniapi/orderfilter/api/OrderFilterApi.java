/*
 * Pairs an add call and a remove call, each taking the string the channel layer forwards as url.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.orderfilter.api;

/**
 *  订单筛选 管家接口
 */
public interface OrderFilterApi {     //在需要使用管家的地方 针对管家接口注册实现类

    /**
     * 打开/关闭订单筛选功能
     *
     */
    void addOrderFilter(String url);

    void removeOrderFilter(String url);

}
