package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home's bubbles hide; the left bar's guide bubble goes too.
 */
public class BubbleHideEvent {
}
