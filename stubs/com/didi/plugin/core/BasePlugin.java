/*
 * Stand-in for the base of the maker's plug-in core (not served): the plug-ins that the app's
 * generated ServiceRegistry lists extend it; plain, the app's code calls none of its members.
 */
package com.didi.plugin.core;

public class BasePlugin {
}
