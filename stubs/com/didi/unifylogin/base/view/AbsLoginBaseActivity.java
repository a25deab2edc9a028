/*
 * Plain stand-in for the sign-in SDK's AbsLoginBaseActivity (com.didi.unifylogin.base.view), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.base.view;

public class AbsLoginBaseActivity extends androidx.fragment.app.FragmentActivity {
}
