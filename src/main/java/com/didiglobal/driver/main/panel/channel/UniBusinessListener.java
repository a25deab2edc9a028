/*
 * Callback contract whose one method takes a PanelState.
 */
package com.didiglobal.driver.main.panel.channel;

import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.PanelState;

public interface UniBusinessListener {
    void register3(PanelState panelState);
}
