/*
 * Supplies a view on demand through a single getter.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew;

import android.view.View;

public interface TargetViewProvider {
    View getTargetView();
}
