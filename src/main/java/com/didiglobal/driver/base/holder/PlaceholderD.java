package com.didiglobal.driver.base.holder;

/**
 * Event with no state, posted when a buyout push asks the home screen to reset its placeholder page;
 * only its class carries meaning.
 */
public class PlaceholderD {
}
