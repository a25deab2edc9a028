/*
 * Fragment that hosts the broadcast-order flow. It inflates the group layout, and its presenter, a
 * BroadOrderGroupPresenter built from this fragment's context and arguments, fills
 * R.id.broad_order_container with child pages.
 */
package com.didiglobal.biz.broadorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R

class BroadOrderFragmentGroup : BaseFragment<PresenterGroup<*>>() {

    override fun createPresenter(): PresenterGroup<*> {
        return releaseViews()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_group_broad_order, container, false)
    }

    /**
     * Builds a new presenter on every call. createPresenter is its only caller here.
     */
    protected fun releaseViews(): BroadOrderGroupPresenter {
        return BroadOrderGroupPresenter(context, arguments)
    }

}
