package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to ask the left bar whether to show its version switch guide bubble now.
 */
public class GuideBubbleCheckEvent {
}
