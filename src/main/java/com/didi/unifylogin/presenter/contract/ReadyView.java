/*
 * Ready hook on a BasePresenter, a no-op by default.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface ReadyView extends BasePresenter {
    default void onReady() {}
}
