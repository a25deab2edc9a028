/*
 * Wraps one AppScene value in a public field that can be reassigned.
 */
package com.didiglobal.driver.base.holder;

import com.didichuxing.driver.app.AppScene;

public class FlagInfoWrapper {
    public AppScene flagInfo;

    public FlagInfoWrapper(AppScene flagInfo) {
        this.flagInfo = flagInfo;
    }
}
