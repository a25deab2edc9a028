package com.didichuxing.driver.broadorder.orderpage.cache;

import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;

public final class BroadOrderCache {

    /**
     * Typed as Object. Readers expect a BroadOrder, OrderCancelled, OrderStrived or
     * StriveOrderResult here, or null.
     */
    private static Object baseOrderModel;
    private static StriveOrderResult striveOrderResult;

    /**
     * Gets base order model.
     *
     * @return the base order model
     */
    public synchronized static Object getBaseOrderModel() {
        return baseOrderModel;
    }

    /**
     * Sets base order model.
     *
     * @param baseOrderModel the base order model
     */
    public synchronized static void setBaseOrderModel(Object baseOrderModel) {
        BroadOrderCache.baseOrderModel = baseOrderModel;
    }

    /**
     * Gets strive order result.
     *
     * @return the strive order result
     */
    public static StriveOrderResult getStriveOrderResult() {
        return striveOrderResult;
    }

    /**
     * Sets strive order result.
     *
     * @param striveOrderResult the strive order result
     */
    public static void setStriveOrderResult(StriveOrderResult striveOrderResult) {
        BroadOrderCache.striveOrderResult = striveOrderResult;
    }

    /**
     * Clear.
     */
    public synchronized static void clear() {
        baseOrderModel = null;
        striveOrderResult = null;
    }
}
