/*
 * Plain stand-in for the sign-in SDK's SignInView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

public interface SignInView extends com.didi.unifylogin.view.ability.CodeInputView {

    default void showLoading(Object arg0) {

    }


    default String getUid() {


        return null;


    }


    default void hideLoading() {


    }


    default void showRetry() {


    }


    default void showChoices() {


    }

}
