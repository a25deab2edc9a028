package com.didiglobal.driver.base.holder;

/**
 * Event with no state, posted when the driver stays online from the end-of-intervene dialogs; only
 * its class carries meaning.
 */
public class PlaceholderAd {
}
