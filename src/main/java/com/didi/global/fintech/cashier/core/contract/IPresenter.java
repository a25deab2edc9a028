/*
 * Presenter contract typed by its view, with bindView, a view getter, and onBind and unBind hooks.
 */
package com.didi.global.fintech.cashier.core.contract;

public interface IPresenter<V extends IView> {
    void bindView(V v);
    IView IView();
    void onBind();
    void unBind();
}
