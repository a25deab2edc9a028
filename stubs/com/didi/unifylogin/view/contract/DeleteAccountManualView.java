/*
 * Plain stand-in for the sign-in SDK's DeleteAccountManualView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.GetDeleteAccountManualResponse;
import java.util.List;
public interface DeleteAccountManualView extends com.didi.unifylogin.base.view.ability.LoginBaseView {

    default boolean canGoBack() {

        return false;

    }


    default void showContents(List<GetDeleteAccountManualResponse.DeleteContent> contents) {


    }


    void updateText(String name);


    default void showDeleteContents(java.util.List<com.didi.unifylogin.base.net.pojo.response.GetDeleteAccountManualResponse.DeleteContent> list) {
    }
}
