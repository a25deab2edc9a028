/*
 * Pairs a drawer text style with an anti-shake click listener, both as public mutable fields.
 */
package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.common.AntiShakeClickListener;

public class PopupOptions {
    public DrawerConfig.TextStyle config;
    public AntiShakeClickListener listener;
}
