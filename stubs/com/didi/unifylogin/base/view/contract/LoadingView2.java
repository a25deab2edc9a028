/*
 * Plain stand-in for the sign-in SDK's loading view (com.didi.unifylogin.base.view.contract), the
 * maker's sign-in library, not rebuilt: a sign-in page that shows loading and errors.
 */
package com.didi.unifylogin.base.view.contract;

import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface LoadingView2 extends LoginBaseView {
}
