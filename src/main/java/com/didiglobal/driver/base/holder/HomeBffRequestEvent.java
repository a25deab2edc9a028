package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to have the home page fetch its data again (the old home page's requests).
 */
public class HomeBffRequestEvent {
}
