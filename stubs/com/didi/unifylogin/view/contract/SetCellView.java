/*
 * Plain stand-in for the sign-in SDK's SetCellView (com.didi.unifylogin.view.contract), the maker's sign-in library, not rebuilt.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
public interface SetCellView extends com.didi.unifylogin.base.view.ability.LoginBaseView {

    default String getOldPhone() {

        return null;

    }


    default String getNewPhone() {


        return null;


    }


    default void setNewPhone(String arg0) {


    }


    default void showCountryRule(CountryListResponse.CountryRule arg0) {


    }

}
