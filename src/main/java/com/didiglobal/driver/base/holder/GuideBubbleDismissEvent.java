package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus to dismiss the left bar's guide bubble, if one shows.
 */
public class GuideBubbleDismissEvent {
}
