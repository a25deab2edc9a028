/*
 * Holds one process-wide boolean, false until set, in a lazily created singleton. getInstance is
 * synchronized, but getFlag and setFlag are not.
 */
package com.didiglobal.driver.biz.car;

public final class FlagHolder {

    public static FlagHolder instance;

    private boolean flag = false;

    private FlagHolder() {

    }

    public static synchronized FlagHolder getInstance() {
        if (instance == null) {
            instance = new FlagHolder();
        }

        return instance;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
