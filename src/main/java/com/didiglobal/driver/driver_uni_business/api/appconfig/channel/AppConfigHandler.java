/*
 * Supplies the two H5 page URLs the app-config channels send back to Flutter.
 */
package com.didiglobal.driver.driver_uni_business.api.appconfig.channel;

public interface AppConfigHandler {

    /**
     * 帮助中心H5界面url地址
     */
    String  getHelpCenterH5Url();
    /**
     * 费用明细H5界面url地址
     * */
    String getFeeDetailH5Url();

}
