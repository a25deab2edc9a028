/*
 * View contract whose title, getCpf and listener binding default to null or no-op.
 */
package com.didi.unifylogin.presenter;

import com.didi.unifylogin.base.view.contract.LoadingView2;

public interface ViewContract extends LoadingView2 {

    default String getTitle() { return null; }

    default String getCpf() { return null; }


    default void bindListeners() {}

}
