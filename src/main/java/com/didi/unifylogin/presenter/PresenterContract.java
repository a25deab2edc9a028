/*
 * Presenter contract adding a proceed step that does nothing unless overridden.
 */
package com.didi.unifylogin.presenter;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface PresenterContract extends BasePresenter {

    /**
     * 前进到下一步，一般在完成当前步骤后调用
     */
    default void proceed() {}
}
