/*
 * Click listener that receives the drawer. It drops clicks that the inherited fast-double-click
 * check flags and passes the rest to handleClick along with the drawer.
 */
package com.didi.global.globaluikit.common;

import com.didi.global.globaluikit.drawer.LegoDrawerView;

public abstract class SafeClickListener extends AntiShakeClickListener {

    public void dispatchClick(LegoDrawerView drawer) {
        if (isFastDoubleClick()){
            return;
        }
        this.handleClick(drawer);
    }

    public abstract void handleClick(LegoDrawerView drawer);

}
