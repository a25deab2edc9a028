/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didichuxing.drtl.mirror;

public class TextAlignmentMirror implements com.didichuxing.drtl.mirror.RtlMirror {
}
