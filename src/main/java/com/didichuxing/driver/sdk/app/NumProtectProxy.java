/*
 * Singleton that forwards number-protection requests and error messages to a NumProtectHandler
 * looked up once on first use. Both calls do nothing when that lookup found no handler.
 */
package com.didichuxing.driver.sdk.app;

import android.content.Context;

import com.didichuxing.driver.model.NumProtectParams;

/**
 * 业务服务代理提供类：NumProtectHandler
 * <pre>{@code
 *      NumProtectProxy.getInstance().handleNumProtect(context, params, isWaitCurrentOrder);
 * }
 * </pre>
 *
 */
public final class NumProtectProxy implements NumProtectHandler {

    private final NumProtectHandler service;

    private NumProtectProxy() {
        service = com.didichuxing.foundation.b.a_2.a(NumProtectHandler.class).a();
    }

    private static final class SingletonHolder {
        static final NumProtectProxy INSTANCE = new NumProtectProxy();
    }

    /**
     * 获取NumProtectProxy唯一实例
     *
     * @return NumProtectProxy
     */
    public static final NumProtectProxy getInstance() {
        return NumProtectProxy.SingletonHolder.INSTANCE;
    }


    @Override
    public final void handleNumProtect(Context context, NumProtectParams params, boolean isWaitCurrentOrder) {
        // With no handler, the request is dropped without feedback, and onError is not called on
        // the caller's behalf.
        if (service != null) {
            service.handleNumProtect(context, params, isWaitCurrentOrder);
        }
    }

    @Override
    public final void onError(String msg) {
        if (service != null) {
            service.onError(msg);
        }
    }

}
