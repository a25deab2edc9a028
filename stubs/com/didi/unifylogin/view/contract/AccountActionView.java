/*
 * Plain stand-in for the sign-in SDK's AccountActionView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

public interface AccountActionView extends com.didi.unifylogin.view.ability.CodeInputView {
}
