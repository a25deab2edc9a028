package com.didi.gsui.orderflow.tripend.view

import com.didi.gsui.orderflow.tripend.presenter.BaseTripEndPresenter
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.PresenterGroup

/**
 * The cast in releaseViews is unchecked, so a presenter of the wrong type fails only where the
 * result is used.
 */
abstract class BaseTripEndFragment<P : BaseTripEndPresenter<*>> : BaseFragment<P>() {

    // Returns the fragment's presenter cast to its concrete type
    @Suppress("UNCHECKED_CAST")
    fun releaseViews() = presenter as P

}
