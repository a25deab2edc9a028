/*
 * Public entry point to IM for the rest of the app, delegating to ImEngineManager and its shared
 * engine. Any call that touches ImEngineManager first triggers its static config registration.
 * isEnabled reports true until startIM finds no active login or the engine's initialisation
 * throws.
 */
package com.didiglobal.driver.core.sdk.im;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMMessageListener;
import com.didichuxing.driver.sdk.log.DriverLogger;

import org.greenrobot.eventbus.EventBus;

public final class ImUtils {

    // Cleared when the IM engine is not started or failed to initialise
    static boolean enabled = true;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private static String userId = "";


    public static void startIM() {
        ImEngineManager.startImEngine();
    }


    public static void registerBusinessConfigs() {
        ImEngineManager.registerBusinessConfigs();
    }


    public static boolean isEnabled() {

        return enabled;
    }


    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }


    /**
     * postSessionEvent and closeSession both get their session id here, from the product line and
     * the order id.
     */
    public static long getSessionId2(int orderProductLineId, long orderId) {

        DriverLogger.getInstance().debug("getSessionId() -->>  productId = " + orderProductLineId);
        return ImEngineManager.engine.generateSessionId(orderProductLineId, orderId, false);
    }


    /**
     * Posts on the default EventBus, so subscribers receive a SessionEvent that carries the id.
     */
    public static void postSessionEvent(int productId, long orderId) {
        EventBus.getDefault().post(new SessionEvent(getSessionId2(productId, orderId)));
    }


    public static void closeSession(int orderProductLineId, long orderId) {
        DriverLogger.getInstance().logFile2("IMUtils CloseIM oid= " + orderProductLineId);
        ImEngineManager.engine.closeSession(getSessionId2(orderProductLineId, orderId));
    }

    /**
     * Null listeners are ignored instead of being passed to the engine.
     */
    public static void addMessageListener(IMMessageListener imMessageListener) {
        if (imMessageListener != null) {
            ImEngineManager.engine.addMessageListener(imMessageListener);
        }
    }

    public static void removeMessageListener(IMMessageListener imMessageListener) {
        if (imMessageListener != null) {
            ImEngineManager.engine.removeMessageListener(imMessageListener);
        }
    }

    public static void pushMessage(String message) {
        ImEngineManager.pushMessage(message);
    }

    public static void destroyIM() {
        if(ImEngineManager.engine != null) {
            ImEngineManager.engine.destroyIMEngine();
        }
    }
}
