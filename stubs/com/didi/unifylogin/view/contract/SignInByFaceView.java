/*
 * Plain stand-in for the sign-in SDK's SignInByFaceView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

public interface SignInByFaceView extends com.didi.unifylogin.base.view.ability.LoginBaseView {
}
