/*
 * Plain stand-in for the sign-in SDK's phone page as its presenter sees it
 * (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface PhoneLoginView extends LoginBaseView {
    void clearPhoneInput();
}
