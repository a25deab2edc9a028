/*
 * Callback that receives an integer mode value whenever that mode changes.
 */
package com.didi.map.nav.setting.listener;

public interface ModeListener {
    void onModeChanged(int mode);
}
