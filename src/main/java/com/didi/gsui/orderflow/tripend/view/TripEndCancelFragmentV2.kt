/*
 * Shows the cancellation details of a finished trip in a list, with a bottom button bar that can
 * switch the car's online status and then close the activity. createView must run first, because
 * it fills the lateinit views and adapter that setTripInfo, setButtonsState and setButtonsForMode
 * all use. setTripInfo turns the trip's control details into list items keyed by the presenter's
 * order id. Each button handler reads CarStatusManager2 to decide whether to call
 * CarStatusManager, then finishes the host activity.
 */
package com.didi.gsui.orderflow.tripend.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.orderflow.cancel.CancelItemBuilder
import com.didi.gsui.orderflow.multiple.MultipleTypeCancelAdapter
import com.didi.gsui.orderflow.tripend.presenter.TripEndCancelPresenterV2
import com.didi.gsui.orderflow.tripend.widget.BottomButtonsView
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.biz.car.CarStatusManager2

class TripEndCancelFragmentV2 : BaseTripEndFragment<TripEndCancelPresenterV2>() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    private lateinit var mBottomBtnBar: BottomButtonsView

    override fun createPresenter(): TripEndCancelPresenterV2 {
        return buildPresenter()
    }

    /**
     * The presenter is built from the host activity and the fragment arguments, so it needs an
     * attached activity.
     */
    protected fun buildPresenter(): TripEndCancelPresenterV2 {
        return TripEndCancelPresenterV2(requireActivity(), getArguments())
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_trip_end_cancel_v2, container, false)
        view?.let {
            mBottomBtnBar = view.findViewById(R.id.bottom_button)
            mRecyclerView = view.findViewById(R.id.rv)
            mRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            mRecyclerView.setHasFixedSize(true)
            mRecyclerView.layoutManager = LinearLayoutManager(activity)
            // The adapter is stored as the generic RecyclerView type, so setTripInfo has to cast
            // it back to MultipleTypeCancelAdapter to give it items.
            mAdapter = MultipleTypeCancelAdapter(activity) as RecyclerView.Adapter<RecyclerView.ViewHolder>
        }
        return view
    }

    /**
     * 信息为空时关闭界面
     */
    fun setTripInfo(tripEndInfo: TripEndInfo) {
        val controlDetailModel = tripEndInfo.controlDetailV2
        // When controlDetailV2 is null, the host activity is finished instead of showing an empty
        // list.
        controlDetailModel?.let {
            // 将数据转换为recycler数据源
            val allItems =
                CancelItemBuilder.buildItems(controlDetailModel, presenter.mOrderId)
            (mAdapter as MultipleTypeCancelAdapter).setItems(allItems)
            // The adapter is attached only after it has items, and it is attached again on every
            // call.
            mRecyclerView.setAdapter(mAdapter)
        } ?: activity?.finish()
    }

    /**
     * 设置底部按钮状态
     */
    fun setButtonsState(style: Int) {
        // The bar shows only when style has no bits outside 0xc. For example, 4 gives 4 and 12 =
        // 4, so the bar shows; 0 also passes; 5 gives 4, not 5, so the bar is hidden.
        if (style and 0xc == style) {
            mBottomBtnBar.setVisbileStyle(3);
            mBottomBtnBar.setEndButton(R.string.trip_end_order_stop_work) { v: View -> onStopWorkClick(v) }
            mBottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { v: View ->
                onContinueWorkClick(
                    v
                )
            }
            mBottomBtnBar.visibility = View.VISIBLE
        } else {
            mBottomBtnBar.visibility = View.GONE
        }
    }

    private fun onStopWorkClick(v: View) {
        // endOff(1) runs only when the car reports online. The activity finishes either way.
        if (CarStatusManager2.getInstance().isOnline()) {
            CarStatusManager.getInstance().endOff(1)
        }
        activity?.finish()
    }

    private fun onContinueWorkClick(v: View) {
        // The click is reported with the order id before the status check. startOff then runs only
        // when the car is offline.
        OmegaEventTracker.reportCancelKnowClickWithType(
            presenter.mOrderId, "new"
        )
        if (!CarStatusManager2.getInstance().isOnline()) {
            CarStatusManager.getInstance().startOff()
        }
        activity?.finish()
    }

    /**
     * 设置底部按钮
     */
    fun setButtonsForMode(modeFlag: Boolean) {
        // A true flag sets style 2 with only a continue button, and that button just finishes the
        // activity. A false flag sets style 3 with both buttons, like setButtonsState.
        if (modeFlag) {
            mBottomBtnBar.setVisbileStyle(2)
            mBottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { v: View ->
                onCancelClick(
                    v
                )
            }
        } else {
            mBottomBtnBar.setVisbileStyle(3)
            mBottomBtnBar.setEndButton(R.string.trip_end_order_stop_work) { v: View ->
                onStopWorkModeClick(
                    v
                )
            }
            mBottomBtnBar.setContinueButton(R.string.trip_end_order_continue_work) { v: View ->
                onContinueWorkModeClick(
                    v
                )
            }
        }
        mBottomBtnBar.visibility = View.VISIBLE
    }

    private fun onCancelClick(v: View) {
        activity?.finish()
    }

    /**
     * Same logic as onStopWorkClick, bound through the mode-based button setup.
     */
    private fun onStopWorkModeClick(v: View) {
        if (CarStatusManager2.getInstance().isOnline()) {
            CarStatusManager.getInstance().endOff(1)
        }
        activity?.finish()
    }

    /**
     * Same logic as onContinueWorkClick, including the "new" tracking event.
     */
    private fun onContinueWorkModeClick(v: View) {
        OmegaEventTracker.reportCancelKnowClickWithType(
            presenter.mOrderId, "new"
        )
        if (!CarStatusManager2.getInstance().isOnline()) {
            CarStatusManager.getInstance().startOff()
        }
        activity?.finish()
    }
}
