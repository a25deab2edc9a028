package com.didichuxing.driver.sdk.mvp;

import android.view.View;

/**
 * The view side of a presenter: something that shows a page or a part of one.
 */
public interface MvpView<V extends View> {

    V getView();
}
