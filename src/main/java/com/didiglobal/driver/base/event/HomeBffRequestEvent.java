package com.didiglobal.driver.base.event;

/**
 * Posted on the bus to have the new home page fetch its data again.
 */
public class HomeBffRequestEvent {
}
