/*
 * Forwards each AppInfoService2 call to an implementation that is looked up once, when the single
 * instance is first built. If that lookup found nothing, it returns a fixed fallback instead.
 * Callers reach it only through getInstance, which relies on the holder class, so the lookup runs
 * lazily and at most once under JVM class-initialization rules. The resolved reference is final
 * and the instance is never rebuilt, so a proxy that started without a service keeps its fallbacks
 * for the rest of the process.
 */
package com.didichuxing.driver.sdk.app;

import android.content.Intent;

import com.didichuxing.driver.sdk.push.protobuf.DriverOrderMoneyGetReqV2;

/**
 * 业务服务代理提供类：AppInfoService
 * 该类代理了AppInfoService的所有公共接口，服务缺失时返回默认值
 * 使用方式：
 * <pre>{@code
 *      AppInfoProxy.getInstance().getAppVersion();
 *      AppInfoProxy.getInstance().getAppKey();
 *      AppInfoProxy.getInstance().isDebugMode();
 * }
 * </pre>
 */
public final class AppInfoProxy implements AppInfoService2 {

    /**
     * Null when the lookup found no implementation; every method below checks it before
     * delegating.
     */
    private final AppInfoService2 service;

    private AppInfoProxy() {
        service = com.didichuxing.foundation.b.a_2.a(AppInfoService2.class).a();
    }

    /**
     * The JVM initializes this nested class on its first access from getInstance, which makes
     * creation lazy and thread-safe without explicit locking.
     */
    private static final class SingletonHolder {
        static final AppInfoProxy INSTANCE = new AppInfoProxy();
    }

    /**
     * 获取AppInfoProxy唯一实例
     *
     * @return AppInfoProxy
     */
    public static final AppInfoProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final String getAppKey() {
        // String and object getters fall back to null, so callers must null-check. For example,
        // getCityCode returns null, not an empty string, when no service is registered.
        return service != null ? service.getAppKey() : null;
    }

    @Override
    public final String getAppVersion() {
        return service != null ? service.getAppVersion() : null;
    }

    @Override
    public final String getDeviceId() {
        return service != null ? service.getDeviceId() : null;
    }

    @Override
    public final int getVersionCode() {
        // Numeric getters fall back to 0, which callers cannot tell apart from a real 0 returned
        // by the service.
        return service != null ? service.getVersionCode() : 0;
    }

    @Override
    public final DriverOrderMoneyGetReqV2 getMoneyRequest() {
        return service != null ? service.getMoneyRequest() : null;
    }

    @Override
    public final int getPlatform() {
        return service != null ? service.getPlatform() : 0;
    }

    @Override
    public final int getNetworkType() {
        return service != null ? service.getNetworkType() : 0;
    }

    @Override
    public final int getStatus() {
        return service != null ? service.getStatus() : 0;
    }

    @Override
    public final String getCityCode() {
        return service != null ? service.getCityCode() : null;
    }

    @Override
    public final String getCityName() {
        return service != null ? service.getCityName() : null;
    }

    @Override
    public final String getToken() {
        return service != null ? service.getToken() : null;
    }

    @Override
    public final boolean isFeatureEnabled(String key) {
        // The short-circuit && yields false without a service, so a missing service reads as every
        // feature disabled.
        return service != null && service.isFeatureEnabled(key);
    }

    @Override
    public final void handleIntent(Intent intent, boolean removeFlag, ForegroundCallback callback) {
        // With no service, the intent is dropped and callback is never invoked, so callers must
        // not wait on it.
        if (service != null) {
            service.handleIntent(intent, removeFlag, callback);
        }
    }

    @Override
    public final boolean isForeground() {
        return service != null && service.isForeground();
    }

    @Override
    public final boolean isLoggedIn() {
        return service != null && service.isLoggedIn();
    }

    @Override
    public final boolean isDebugMode() {
        return service != null && service.isDebugMode();
    }

    @Override
    public final void addListener(AppEventListener l) {
        // Registration is ignored when there is no service, and removeListener does the same, so
        // add and remove stay symmetric.
        if (service != null) {
            service.addListener(l);
        }
    }

    @Override
    public final void removeListener(AppEventListener l) {
        if (service != null) {
            service.removeListener(l);
        }
    }
}
