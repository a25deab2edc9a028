/*
 * Extra view hooks on BaseView. The void methods default to no-ops and every getter defaults to
 * null, so callers must allow for null results from any implementer that does not override them.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

public interface LoginBaseView extends BaseView {

    default void showLoading(Object arg0) {}


    default String getPhoneCode() { return null; }


    default String getSecret() { return null; }


    default String getCode() { return null; }


    default String getExtra() { return null; }


    default void showPromoConfig(Object arg0) {}

}
