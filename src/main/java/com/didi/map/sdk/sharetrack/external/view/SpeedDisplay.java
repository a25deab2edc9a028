package com.didi.map.sdk.sharetrack.external.view;

/**
 * Interface of speed display
 */
public interface SpeedDisplay extends NavStateListener {

    /**
     * All three setters are abstract, so every speed display must implement them.
     */
    void setCurrentSpeed(int currentSpeed);

    void setLimitSpeed(int speed);

    void setNearLimitSpeed(int speed);


    /** A display without a night style keeps its look. */
    default void setNightMode(boolean night) {
    }
}
