package com.didiglobal.service_api.bridge;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * SDK初始化插槽
 */
public interface SdkBridge {

    /**
     * SDK初始化传入app的application实例
     *
     * @param app app的Application实例
     * @param ak  SDK初始化的AK
     */
    void init(Application app, String ak);

    /**
     * Takes the same arguments as init above. Which of the two a host calls, and in what order, is
     * left to the implementation.
     */
    void setup(Application app, String ak);

    /**
     * 绑定host app的上下文
     *
     * @param ctx app的上下文
     */
    void bindContext(Context ctx);

    /**
     * 设置Debug模式
     */
    void setDebugMode(boolean isDebug);

    /**
     * sdk当前版本
     */
    String getSdkVersion(Context context);

    /**
     * 初级上报
     *
     * @param context 上下文
     * @param event   事件
     * @param params  事件参数
     */
    void trackEvent(Context context, String event, Map<String, ? extends Object> params);
}
