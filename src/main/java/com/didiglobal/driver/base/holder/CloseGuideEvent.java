package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to close the home screen's newbie guide.
 */
public class CloseGuideEvent {
}
