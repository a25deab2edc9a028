package com.didiglobal.driver.base.holder;

/**
 * Posted on the event bus when the home page comes back into view, so that its pending popups
 * may show again.
 */
public class PopupConfig {
}
