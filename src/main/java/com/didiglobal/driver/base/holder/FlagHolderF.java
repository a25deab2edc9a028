package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus when the driver goes online (true) or offline (false).
 */
public class FlagHolderF {

    public boolean flag;

    public FlagHolderF(boolean flag) {
        this.flag = flag;
    }
}
