/*
 * Plain stand-in for the sign-in SDK's title bar settings (com.didi.unifylogin.utils.customview),
 * the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.utils.customview;

public abstract class AbsLoginTitleBar {
}
