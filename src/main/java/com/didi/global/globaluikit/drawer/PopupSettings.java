/*
 * Groups a drawer text style, a toggle listener and a cancelable flag, all as public mutable
 * fields.
 */
package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.common.OnToggleListener;

public class PopupSettings {
    public DrawerConfig.TextStyle config;
    public OnToggleListener toggleListener;
    public boolean cancelable;
}
