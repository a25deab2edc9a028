package com.didiglobal.driver.home.presenter;

import android.view.View;

import com.didiglobal.driver.au.R;

/**
 * Views implementing this return the presenter stored in their
 * {@code R.id.component_presenter} tag via {@link #getPresenter()}.
 */
public interface PresenterOwner<P> {
    /**
     * Returns null when the implementer is not a View or no presenter tag is set.
     */
    default P getPresenter() {
        return this instanceof View ? (P) ((View) this).getTag(R.id.component_presenter) : null;
    }
}
