/*
 * MvpView whose getView is narrowed to a specific View subtype.
 */
package com.didiglobal.driver.common.mvp;

import android.view.View;

import com.didichuxing.driver.sdk.mvp.MvpView;

public interface PageView<V extends View> extends MvpView {

    @Override
    V getView();
}
