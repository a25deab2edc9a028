/*
 * Declares the switch contract: enabled and active queries, state listeners, test conditions,
 * start, stop and reset, and putValue.
 */
package com.didichuxing.driver.sdk.app;

public interface SwitchControllerService {

    public interface Condition {

        /**
         * Returns a boolean the implementation can consult; added through addCondition.
         */
        public boolean test();
    }

    public interface StateListener {

        /**
         * Enabled and active changes are reported through separate callbacks.
         */
        public void onEnabledChanged(boolean enabled);

        public void onActiveChanged(boolean active);
    }

    public boolean isEnabled();

    public boolean isActive();

    public void addStateListener(StateListener stateListener);

    public void removeStateListener(StateListener stateListener);

    public void addCondition(Condition condition);

    public void start();

    public void stop();

    public void reset();

    /**
     * Takes a string key and an int, with no result.
     */
    public void putValue(String str, int i);

}
