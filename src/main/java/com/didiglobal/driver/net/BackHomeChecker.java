/*
 * Tells whether the driver is on the home scene and, on stop, posts a home-banner event on the
 * EventBus. isPlaying also needs the new home layout and HomePageActivity in front, while isPaused
 * checks only the view model's scene. A null view model counts as not home.
 */
package com.didiglobal.driver.net;

import com.didichuxing.driver.app.AppScene;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.app.DriverAppViewModel;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.home.component.bottomsheet.model.BannerParams;
import com.didiglobal.driver.main.HomePageActivity;
import com.didiglobal.service_api.proxy.PlaybackController;

import org.greenrobot.eventbus.EventBus;

/**
 * 回首页
 */
@AutoRegister
public final class BackHomeChecker implements PlaybackController {

  /**
   * NTP time of the last posted event; the initial -1 lets the first qualifying stop pass the
   * throttle.
   */
  private long lastEventTime = -1;

  @Override
  public boolean isPlaying() {
    if (HomeRevisionHelper.isNewHomeSelected() &&
        ActivityHelper.getInstance().getCurrentActivity() instanceof HomePageActivity) {
      DriverAppViewModel model = BaseApplication.getAppViewModel();
      return (model == null ? null : model.getCurrentScene()) instanceof AppScene.HomeScene;
    }
    return false;
  }

  @Override
  public boolean isPaused() {
    DriverAppViewModel model = BaseApplication.getAppViewModel();
    return (model == null ? null : model.getCurrentScene()) instanceof AppScene.HomeScene;
  }

  @Override
  public void stop() {
    if (!HomeRevisionHelper.isNewHomeSelected()) {
      return;
    }
    DriverAppViewModel model = BaseApplication.getAppViewModel();
    if (!((model == null ? null : model.getCurrentScene()) instanceof AppScene.HomeScene)) {
      return;
    }

    long currentTime = TimeUtils.getNtpTimeMillis();
    // For example, a post at 100000 and a call at 104000 gives 4000 ≤ 5000, so this call is
    // dropped; lastEventTime changes only after a post.
    if (currentTime - lastEventTime <= 5 * 1000) {
      return;
    }

    EventBus.getDefault().post(new BannerParams(true, false, null, null, "bod_back_home"));
    lastEventTime = currentTime;
  }
}
