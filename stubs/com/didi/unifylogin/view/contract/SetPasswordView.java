/*
 * Plain stand-in for the sign-in SDK's SetPasswordView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

public interface SetPasswordView extends com.didi.unifylogin.base.view.ability.LoginBaseView {
}
