/*
 * Toggles a title bar's app-bar night mode: apply turns it on and revert turns it off. The bar is
 * held only weakly, so once it has been collected both calls do nothing.
 */
package com.didiglobal.driver.common.viewstate;

import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.ui.widget.GlobalLightTitleBar;

import java.lang.ref.WeakReference;

public class NightModeTarget extends DarkModeManager.ViewAction {
  private WeakReference<GlobalLightTitleBar> titleBar;

  public NightModeTarget(GlobalLightTitleBar titleBar) {
    this.titleBar = new WeakReference<>(titleBar);
  }

  @Override
  public void apply() {
    GlobalLightTitleBar bar = titleBar.get();
    if (bar != null) {
      bar.setAppBarNightMode(true);
    }
  }

  @Override
  public void revert() {
    GlobalLightTitleBar bar = titleBar.get();
    if (bar != null) {
      bar.setAppBarNightMode(false);
    }
  }
}
