package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home page's guide flow ends without a further guide to show.
 */
public class GuideFlowDoneEvent {
}
