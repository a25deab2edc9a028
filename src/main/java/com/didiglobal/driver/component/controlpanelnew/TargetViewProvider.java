/*
 * Supplies a single target view on each call.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.view.View;

public interface TargetViewProvider {
    View getTargetView();
}
