package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to bring the home map's view back to the driver's position (its best view).
 */
public class ResetLocationEvent {
}
