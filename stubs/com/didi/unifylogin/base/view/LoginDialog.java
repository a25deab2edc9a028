/*
 * Plain stand-in for the sign-in SDK's dialog helper under its other name
 * (com.didi.unifylogin.base.view.LoginDialog), the maker's sign-in library, not rebuilt: the same
 * helper and buttons as DialogHelper.
 */
package com.didi.unifylogin.base.view;

public class LoginDialog extends DialogHelper {
}
