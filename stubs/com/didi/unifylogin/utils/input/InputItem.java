/*
 * Plain stand-in for the sign-in SDK's form field (com.didi.unifylogin.utils.input), the maker's
 * sign-in library, not rebuilt.
 */
package com.didi.unifylogin.utils.input;

public class InputItem {
}
