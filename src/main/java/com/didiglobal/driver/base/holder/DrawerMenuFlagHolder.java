package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus when the assistant's menu is shown (true) or left (false); the order
 * setting row shows its one-time tip on it.
 */
public class DrawerMenuFlagHolder {
    public boolean flag;

    public DrawerMenuFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
