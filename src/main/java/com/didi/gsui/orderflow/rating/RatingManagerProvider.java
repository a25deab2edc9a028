package com.didi.gsui.orderflow.rating;

/**
 * Entrance 入口工厂
 */
public class RatingManagerProvider {
    /**
     * Each call returns a new manager that shares no fragment, header or callback.
     */
    public static RatingEntrance create() {
        return new RatingEntranceManager();
    }
}
