package com.didiglobal.service_api.toggle.flag;

/**
 * A tap on the trip picker's load-more row: the next page is loaded again.
 */
public class RetryLoadEvent {
}
