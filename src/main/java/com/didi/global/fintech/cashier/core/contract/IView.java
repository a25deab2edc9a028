/*
 * View-layer contract pairing a presenter with the Android View it exposes.
 */
package com.didi.global.fintech.cashier.core.contract;

import android.view.View;

/**
 * v层接口
 *
 * */
public interface IView {

    /**
     * 业务层绑定 page 管理器
     */
    void bindPresenter(IPresenter<? extends IView> presenter);
    View getView();
}
