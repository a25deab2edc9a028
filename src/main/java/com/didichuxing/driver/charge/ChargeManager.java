/*
 * A process-wide singleton that forwards every charge call to one ChargeImpl. The holder class
 * defers creation to the first getInstance call, and that creation also builds the
 * ChargeReceiverManager, whose constructor registers the fee push receivers.
 */
package com.didichuxing.driver.charge;

/**
 * charge封装
 */
public final class ChargeManager {

    private final ChargeStrategy strategy;
    private final ChargeReceiverManager receiverManager;

    public static final ChargeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        static final ChargeManager INSTANCE = new ChargeManager();
    }

    private ChargeManager() {
        strategy = new ChargeImpl();
        receiverManager = new ChargeReceiverManager();
    }

    /**
     * 启动计费
     *
     * @param isStartFromOffline true 离线上传
     */
    public void startCharge(boolean isStartFromOffline) {
        // True takes the path that requests order details over the network; false reads the
        // serving order directly.
        strategy.startCharge(isStartFromOffline);
    }

    public void stopCharge() {
        strategy.stopCharge();
    }

    public void uploadManual() {
        strategy.uploadManual();
    }

    public void flushPoints() {
        strategy.flushPoints();
    }

    public void clearPoints(String trackId) {
        strategy.clearPoints(trackId);
    }
}
