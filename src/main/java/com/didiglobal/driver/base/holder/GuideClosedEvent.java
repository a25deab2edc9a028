package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home screen's guide has closed; the control panel then shows its
 * expand hint.
 */
public class GuideClosedEvent {
}
