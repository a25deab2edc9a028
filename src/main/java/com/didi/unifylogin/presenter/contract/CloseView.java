/*
 * Close-click hook on a BasePresenter that does nothing by default.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface CloseView extends BasePresenter {
    default void onCloseClick() {}
}
