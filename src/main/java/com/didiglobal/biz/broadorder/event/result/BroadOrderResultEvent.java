package com.didiglobal.biz.broadorder.event.result;

/**
 * Posted when a broad order's page is saved with a result in the broad order cache: the result
 * is there to be handled.
 */
public class BroadOrderResultEvent {
}
