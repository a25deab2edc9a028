/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didi.safety.god2020.plugin;

public class DoorGod2020Plugin extends com.didi.plugin.core.BasePlugin {
}
