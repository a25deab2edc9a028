/*
 * Declares the native side of the Jarvis channels: one call supplies network parameters to
 * Flutter, and the other receives decoded settings.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.jarvis.host;

import com.didiglobal.driver.driver_uni_business.jarvis.model.JarvisSettingInfo;

import java.util.Map;

public interface JarvisNativeHandler {
    // Flutter 获取网络参数
    Map<String, Object> getNetParams();

    // Flutter 设置信息同步到 Native
    void syncSettingData(JarvisSettingInfo entity);

}
