package com.didiglobal.driver.comp.safetoolkit.bubble.home;

/** Posted when the safety bubble has been refreshed, so that the home page shows it again. */
public class SafeBubbleRefreshEvent {
}
