/*
 * Plain stand-in for the sign-in SDK's CodeInputView (com.didi.unifylogin.view.ability), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.ability;

public interface CodeInputView extends com.didi.unifylogin.base.view.ability.LoginBaseView {
}
