package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseView;

/**
 * Adds no members of its own to BaseView.
 */
public interface LoginBaseView extends BaseView {
}
