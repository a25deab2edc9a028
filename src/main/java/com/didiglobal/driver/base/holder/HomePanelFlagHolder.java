package com.didiglobal.driver.base.holder;

/**
 * Opens (true) or closes (false) the home page's active panel.
 */
public class HomePanelFlagHolder {

    public final boolean flag;

    public HomePanelFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
