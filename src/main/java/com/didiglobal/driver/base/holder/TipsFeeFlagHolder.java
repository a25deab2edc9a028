package com.didiglobal.driver.base.holder;

/**
 * Tells the home page to show its tips (flag true) or to close its ad banner (flag false).
 */
public class TipsFeeFlagHolder {

    public final boolean flag;

    public TipsFeeFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
