/*
 * Plain stand-in for the sign-in SDK's DeleteAccountFailedView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.DeleteUserResponse;
import java.util.List;
public interface DeleteAccountFailedView extends com.didi.unifylogin.base.view.ability.LoginBaseView {

    default void bindListeners() {

    }


    default void showFailedTexts(List<DeleteUserResponse.DeleteContent> list) {


    }


    default void showTitle(String title) {


    }


    default void showNote(String note) {


    }


    default boolean canGoBack() {


        return false;


    }


    default void updateSubText(String telCode) {


    }


    default void updateText(String name) {


    }


    default void showContents(List<DeleteUserResponse.DeleteContent> contents) {


    }

}
