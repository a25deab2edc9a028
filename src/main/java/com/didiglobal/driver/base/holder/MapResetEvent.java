package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the driver taps the left bar's reset button: a ResetLocationEvent, so the
 * home map returns to the driver's position.
 */
public class MapResetEvent extends ResetLocationEvent {
}
