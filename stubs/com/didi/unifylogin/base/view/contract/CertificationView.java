/*
 * Plain stand-in for the sign-in SDK's CertificationView (com.didi.unifylogin.base.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.view.contract;

import android.widget.ScrollView;
public interface CertificationView extends com.didi.unifylogin.base.view.ability.LoginBaseView {
}
