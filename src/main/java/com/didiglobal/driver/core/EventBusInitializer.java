/*
 * Builds the default EventBus from the subscriber indexes of each EventBusIndexProvider that
 * ServiceFactory loads. initEventBusIfEnabled does this on demand behind a cached Apollo flag,
 * checking and building under the class lock. initEventBus builds directly and sets the flag
 * first.
 */
package com.didiglobal.driver.core;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.service_api.bridge.EventBusIndexProvider;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

/**
 * EventBus 延迟初始化管理类
 * <p>
 * 1. 通过 Apollo 开关控制是否延迟初始化
 * 2. 提供 initEventBusIfEnabled() 方法在使用前检查并初始化
 * 3. 提供 initEventBus() 方法直接初始化
 */
public class EventBusInitializer {

    /**
     * Volatile so a value set by initEventBus is seen by later calls on other threads.
     */
    private static volatile boolean eventBusInitialized;
    /**
     * Null until first read. A missing experiment is cached as false.
     */
    private static Boolean eventBusInitEnabled;

    /**
     * 判断是否启用 EventBus 延迟初始化
     *
     * @return true 表示延迟初始化到使用时
     */
    public static boolean isEventBusInitWhenUseEnabled() {
        if (eventBusInitEnabled != null) {
            return eventBusInitEnabled;
        }
        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_anr_eventbus_init_when_use");
        eventBusInitEnabled = (experiment != null && experiment.isEnabled());
        return eventBusInitEnabled;
    }

    /**
     * 如果启用了延迟初始化则执行初始化
     * 在使用 EventBus 之前调用，确保 EventBus 已初始化
     */
    public static void initEventBusIfEnabled() {
        synchronized (EventBusInitializer.class) {
            if (eventBusInitialized) {
                return;
            }
            // With the flag off this returns without building, and the next call repeats the
            // check.
            if (isEventBusInitWhenUseEnabled()) {
                initEventBus();
            }
        }
    }

    /**
     * 使用所有 index 构建 EventBus 并设为默认实例
     */
    public static void initEventBus() {
        // 标记已初始化，防止多次初始化
        eventBusInitialized = true;

        EventBusBuilder builder = EventBus.builder();
        // 添加所有 EventBusIndexProvider 提供的 index
        Iterator iterator = ServiceFactory.load(EventBusIndexProvider.class).iterator();
        while (iterator.hasNext()) {
            EventBusIndexProvider indexProvider = (EventBusIndexProvider) iterator.next();
            builder.addIndex(indexProvider.getSubscriberIndex());
        }

        //将构建好的EventBus设为默认EventBus
        builder.installDefaultEventBus();
    }
}
