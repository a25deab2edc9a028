/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didi.beatles.im.plugin.robot;

public class IMRobotPluginService implements com.didi.beatles.im.protocol.plugin.IMPluginService {
}
