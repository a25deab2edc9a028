/*
 * Plain stand-in for the sign-in SDK's VerifyCodeView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

public interface VerifyCodeView extends com.didi.unifylogin.view.ability.CodeInputView {
}
