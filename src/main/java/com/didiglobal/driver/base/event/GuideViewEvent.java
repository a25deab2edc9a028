package com.didiglobal.driver.base.event;

/**
 * Posted on the event bus when the home page's guide view is done, so that the control panel's
 * end-off tip may show.
 */
public class GuideViewEvent {
}
