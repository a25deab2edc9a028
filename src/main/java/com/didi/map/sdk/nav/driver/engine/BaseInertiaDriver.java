/*
 * Base inertia controller in which every setEnabled call, whatever the flag, runs the subclass's
 * onUpdate.
 */
package com.didi.map.sdk.nav.driver.engine;

import com.didi.map.sdk.nav.inertia.InertiaController;

public abstract class BaseInertiaDriver implements InertiaController {

    abstract void onUpdate();

    @Override
    public void setEnabled(boolean enabled) {
        onUpdate();
    }

}
