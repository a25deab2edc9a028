package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the heat dispatch card's hint has closed; the control panel then shows
 * its off-line hint.
 */
public class HeatDispatchHintClosedEvent {
}
