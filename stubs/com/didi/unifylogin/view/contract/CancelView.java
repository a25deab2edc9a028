/*
 * Plain stand-in for the sign-in SDK's CancelView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

public interface CancelView extends com.didi.unifylogin.base.view.ability.LoginBaseView {

    default void bindListeners() {

    }


    default void setCancelButtonText(CharSequence cs) {


    }


    default void setWarnText(CharSequence cs) {


    }


    default void showDeleteContents(java.util.List<com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse.DeleteContent> list) {
    }
}
