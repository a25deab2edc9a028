/*
 * Callback that receives a chosen navigation item or a clear notification.
 */
package com.didi.map.nav.list.callback;

import com.didi.map.navitem.BaseNavItem;

public interface ItemCallback {

    void onItemSelected(BaseNavItem item);
    
    void onClear();
}
