/*
 * Implements ItemCallback with empty bodies, so both selection and clear events are ignored.
 */
package com.didi.map.nav.list.callback;

import com.didi.map.navitem.BaseNavItem;

public class DefaultItemCallback implements ItemCallback {

    @Override
    public void onItemSelected(BaseNavItem item) {

    }

    @Override
    public void onClear() {

    }
}
