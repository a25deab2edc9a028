/*
 * Face login actions on a BasePresenter, both defaulting to no-ops.
 */
package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BasePresenter;

public interface FaceLoginView extends BasePresenter {
    default void showFaceGuide() {}
    default void retryFace() {}
}
