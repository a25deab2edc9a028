/*
 * Names of the remote config entries for IM: push quick replies, default expressions, and settings
 * for each of the fast car and special car services.
 */
package com.didiglobal.driver.core.sdk.im.config;

public class ImConfigKeys {
    public static String PUSH_QUICK_REPLY_CONFIG = "driver_im_pushquickReply";
    public static String IM_DEFAULT_EXPRESSIONS_CONFIG = "IM_common_expressions_defaults";
    //快车配置
    public static String FAST_CAR_IM_CONFIG = "FastCar_Driver_IM_Config";
    //专车配置
    public static String SPECIAL_CAR_IM_CONFIG = "SpecialCar_Driver_IM_Config";
}
