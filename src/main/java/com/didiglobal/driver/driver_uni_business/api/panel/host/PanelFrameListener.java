/*
 * Host callbacks that PanelFrameNative invokes with the decoded panel state and with the list of
 * scene bounds sent from Flutter.
 */
package com.didiglobal.driver.driver_uni_business.api.panel.host;

import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.PanelState;
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds;

import java.util.List;

public interface PanelFrameListener {
  void onPanelFrameChanged(PanelState state);
  void onFramesChanged(List<SceneBounds> frames);
}
