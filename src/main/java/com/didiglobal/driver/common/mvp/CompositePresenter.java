/*
 * Presenter that fans each lifecycle hook out to child presenters. Each override runs its own hook
 * first, then the children's in the order they were added, which BaseContainerPage makes ascending
 * getOrder. Children must be added before the host drives create, or they miss onRestoreState2 and
 * onInit2. Children that are composites pass the hooks on down.
 */
package com.didiglobal.driver.common.mvp;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositePresenter<V extends ContainerView> extends BasePresenter<V> {

    private List<BasePresenter> childPresenters = new ArrayList<>();

    public CompositePresenter(Context context) {
        super(context);
    }

    /**
     * Package-private, so children are added only through BaseContainerPage.addChildViews, which
     * runs during attach.
     */
    void addChild(BasePresenter presenter) {
        childPresenters.add(presenter);
    }

    @Override
    public void onRestoreState2(Bundle savedInstance) {
        super.onRestoreState2(savedInstance);
        for (BasePresenter presenter : childPresenters) {
            presenter.onRestoreState2(savedInstance);
        }
    }

    @Override
    public void onInit2() {
        super.onInit2();
        for (BasePresenter presenter : childPresenters) {
            presenter.onInit2();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        for (BasePresenter presenter : childPresenters) {
            presenter.onShow();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        for (BasePresenter presenter : childPresenters) {
            presenter.onHide();
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        for (BasePresenter presenter : childPresenters) {
            presenter.onPause2();
        }
    }

    @Override
    public void onStop5() {
        super.onStop5();
        for (BasePresenter presenter : childPresenters) {
            presenter.onStop5();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        for (BasePresenter presenter : childPresenters) {
            presenter.onDestroy2();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        for (BasePresenter presenter : childPresenters) {
            presenter.onRelease();
        }
    }
}
