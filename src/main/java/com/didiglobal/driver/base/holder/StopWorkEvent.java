package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the driver stops work for the day.
 */
public class StopWorkEvent {
}
