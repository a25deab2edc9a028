package com.didiglobal.biz.broadorder.base.refuse;

import android.os.Bundle;

import com.didichuxing.driver.sdk.mvp.LifecycleListener;

/**
 * The common view interface for {@link BaseRefusePresenter}
 */
public interface RefuseView extends LifecycleListener {

    void showLoading();

    void hideLoading();

    /**
     * Receives null on errors or missing data, otherwise the page arguments.
     */
    void refreshOrder(Bundle bundle);
}
