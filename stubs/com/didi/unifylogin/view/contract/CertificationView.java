/*
 * Plain stand-in for the sign-in SDK's CertificationView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

import android.widget.ScrollView;
public interface CertificationView extends com.didi.unifylogin.base.view.ability.LoginBaseView {

    default void bindListeners() {

    }




    default String getName() {


        return null;


    }


    default String getLastName() {


        return null;


    }


    default String getIdNum() {


        return null;


    }

}
