/*
 * Decides whether a car level may use the Flutter path by caching the l object that
 * a_2.a(toggleKey, false) returns and rejecting car levels named in its comma-separated
 * car_level_blacklist parameter. getFlutterToggleAllow and getFlutterToggleAllowFirst both read
 * the cache first and fetch when it is empty. They differ in when they refetch over an existing
 * entry: the first only when OrderManager reports neither a current order nor any orders, the
 * second whenever there is no current order. isAllowedForCurrentOrder picks an order's
 * strive_car_level and hands it to getFlutterToggleAllow.
 */
package com.didiglobal.driver.core.support.config.apollo;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.lambo.ReporterFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取flutter独立Apollo开关
 */
public class FlutterApolloToggle {
    /**
     * Used both as the argument to a_2.a and as the only key ever put into toggleCache, so the
     * cache holds at most one entry.
     */
    static String toggleKey = "global_driver_flutter_serving_toggle";

    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile FlutterApolloToggle instance;
    /**
     * A missing entry means nothing has been fetched yet, and both getters then refresh
     * unconditionally.
     */
    private ConcurrentHashMap<String, l> toggleCache;

    public static FlutterApolloToggle getInstance() {
        if (instance == null) {
            synchronized (FlutterApolloToggle.class) {
                if (instance == null) {
                    instance = new FlutterApolloToggle();
                }
            }
        }
        return instance;
    }

    /**
     * Both listeners only write a log line and never touch toggleCache, so the cached entry
     * changes only inside the getters.
     */
    private FlutterApolloToggle() {
        toggleCache = new ConcurrentHashMap<>();
        a_2.a(new com.didichuxing.apollo.sdk.e.a_2() {
            @Override
            public void a() {
                DriverLogger.getInstance().logFile("Flutter Apollo onCacheAlreadyLoaded");
            }
        });
        a_2.a(new com.didichuxing.apollo.sdk.e.b() {
            @Override
            public void onStateChanged() {
                DriverLogger.getInstance().logFile("Flutter Apollo onStateChanged");
            }
        });
    }

    /**
     * 检查是否需要同步，需要时刷新Flutter开关
     *
     * @return true:已刷新
     */
    private boolean checkFlutterToggle() {
        // Refreshes only when isSyncFlutterApollo finds no orders at all; the returned flag tells
        // getFlutterToggleAllow whether the cache was replaced and must be reread.
        boolean isSync = isSyncFlutterApollo();
        DriverLogger.getInstance().logFile("Flutter Apollo checkFlutterToggle isSync=" + isSync);
        if (isSync) {
            // This object is used here only for logging; callers read the new value back from
            // toggleCache.
            l apolloExperiment = refreshFlutterToggle();
            DriverLogger.getInstance().logFile("Flutter Apollo checkFlutterToggle allow=" + apolloExperiment.c());
        }
        return isSync;
    }

    /**
     * 刷新Flutter开关，并存入缓存
     */
    private l refreshFlutterToggle() {
        // Each refresh overwrites the single cache entry, so every later cache hit sees this
        // object until the next refresh.
        l toggle = a_2.a(toggleKey, false);
        DriverLogger.getInstance().logFile("Flutter Apollo refreshFlutterToggle toggle=" + toggle.toString());
        toggleCache.put(toggleKey, toggle);
        return toggle;
    }

    public boolean isAllowedForCurrentOrder() {
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        if (orderInfo == null) {
            ConcurrentHashMap<String, NOrderInfo> orderMap = OrderManager.getInstance().getOrderMap();
            // With no current order, this takes whichever entry the map's iterator yields first;
            // ConcurrentHashMap has no defined order, so with several orders the choice is
            // arbitrary.
            for (String orderId : orderMap.keySet()) {
                orderInfo = orderMap.get(orderId);
                break;
            }
        }
        // With no orders at all, carLevel is an empty string, which makes isCarLevelAllowed skip
        // the blacklist.
        return getFlutterToggleAllow(orderInfo != null ? orderInfo.strive_car_level : "");
    }

    /**
     * 本地无缓存：调用Apollo接口刷新
     * 本地有缓存且当前无行程：调用Apollo接口刷新
     * 否则：直接取缓存
     *
     * @param carLevel 车型
     * @return 是否允许
     */
    public boolean getFlutterToggleAllowFirst(String carLevel) {
        DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllowFirst carLevel=" + carLevel);
        // An empty carLevel is only reported, not rejected; the decision then rests on c() alone.
        if (TextUtils.isEmpty(carLevel)) {
            ReporterFactory.createDefault().report("行程中Apollo", "获取Apollo的carLevel为null");
        }

        l apolloExperiment = toggleCache.get(toggleKey);
        if (apolloExperiment == null) {
            DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllow cache toggle = null");
            apolloExperiment = refreshFlutterToggle();
        } else {
            // Unlike getFlutterToggleAllow, this refetches whenever there is no current order,
            // even if OrderManager still holds other orders.
            boolean isSync = OrderManager.getInstance().getCurrentOrder() == null;
            if (isSync) {
                apolloExperiment = refreshFlutterToggle();
            }
        }
        boolean toggleAllow = isCarLevelAllowed(apolloExperiment, carLevel);
        DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllowFirst toggleAllow=" + toggleAllow);
        return toggleAllow;
    }

    /**
     * 本地无缓存：调用Apollo接口刷新
     * 本地有缓存：需要同步时刷新，否则直接取缓存
     *
     * @param carLevel 车型
     * @return 是否允许
     */
    public boolean getFlutterToggleAllow(String carLevel) {
        DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllow carLevel=" + carLevel);

        l apolloExperiment = toggleCache.get(toggleKey);
        if (apolloExperiment == null) {
            DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllow cache toggle = null");
            apolloExperiment = refreshFlutterToggle();
        } else {
            // When checkFlutterToggle returns true it has already stored a new object, so the
            // cache is read again here.
            boolean isSync = checkFlutterToggle();
            if (isSync) {
                apolloExperiment = toggleCache.get(toggleKey);
            }
        }
        boolean toggleAllow = isCarLevelAllowed(apolloExperiment, carLevel);
        DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllow toggleAllow=" + toggleAllow);
        return toggleAllow;
    }

    /**
     * 存在有效订单时，flutter开关无需同步；
     *
     * @return true:需要同步
     */
    private boolean isSyncFlutterApollo() {
        // Both must hold: for example, no current order but one cached order gives false, and the
        // cached toggle is kept.
        boolean curOrderNull = OrderManager.getInstance().getCurrentOrder() == null;
        boolean cacheOrderNull = !OrderManager.getInstance().hasOrders();
        DriverLogger.getInstance().logFile("Flutter Apollo isSyncFlutterApollo curOrderNull=" + curOrderNull
                + " cacheOrderNull=" + cacheOrderNull);
        return curOrderNull && cacheOrderNull;
    }

    /**
     * 开关开启时，carLevel不为空则检查是否在黑名单中
     *
     * @param apolloExperiment 开关
     * @param carLevel 车型
     * @return true:开关开启且carLevel不在黑名单中
     */
    private boolean isCarLevelAllowed(l apolloExperiment, String carLevel) {
        // Example: c() true, blacklist "A,B", carLevel "B": the split gives [A, B], the loop
        // matches B and returns false; carLevel "C" falls through and returns true. If c() is
        // false, the blacklist is never read.
        boolean toggleAllow = apolloExperiment.c();
        if (toggleAllow && !TextUtils.isEmpty(carLevel)) {
            String blackStr = apolloExperiment.d().a("car_level_blacklist", "");
            DriverLogger.getInstance().logFile("Flutter Apollo getFlutterToggleAllow blackStr=" + blackStr);
            if (!TextUtils.isEmpty(blackStr)) {
                // Each item is compared exactly and case-sensitively, with no trimming, so "A, B"
                // yields " B", which does not match "B".
                String[] blacks = blackStr.split(",");
                if (blacks != null) {
                    for (String item : blacks) {
                        if (item.equals(carLevel)) {
                            return false;
                        }
                    }
                }
            }
        }
        return toggleAllow;
    }
}
