/*
 * Plain stand-in for the sign-in SDK's password page as its presenter sees it
 * (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt: the page's
 * loading, errors and texts (LoginBaseView) and its choice dialog.
 */
package com.didi.unifylogin.view.contract;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.view.DialogHelper;
import com.didi.unifylogin.base.view.ability.LoginBaseView;

public interface PasswordLoginFragment extends LoginBaseView {
    /** A dialog with a title, a message and a button for each choice. */
    void showErrorDialog(FragmentActivity activity, String title, String message, DialogHelper.DialogButton... buttons);

    default void showChoiceDialog(Activity activity, String title, String message, DialogHelper.DialogButton... buttons) {
        showErrorDialog((FragmentActivity) activity, title, message, buttons);
    }
}
