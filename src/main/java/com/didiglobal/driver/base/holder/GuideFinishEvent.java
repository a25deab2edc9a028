package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home page's newbie guides are finished (the control panel chain, or the heat-map guide after it).
 */
public class GuideFinishEvent {
}
