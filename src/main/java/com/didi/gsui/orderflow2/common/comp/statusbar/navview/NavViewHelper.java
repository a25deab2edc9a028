/*
 * Empty final class with no members, state or behavior.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.navview;

public final class NavViewHelper {
}
