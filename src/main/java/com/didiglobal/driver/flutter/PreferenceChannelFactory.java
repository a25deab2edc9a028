package com.didiglobal.driver.flutter;

/**
 * The driver app's preference channel factory, registered with the preference library's report
 * hook at the application's start. Nothing in the code calls a member of it.
 */
public class PreferenceChannelFactory {
}
